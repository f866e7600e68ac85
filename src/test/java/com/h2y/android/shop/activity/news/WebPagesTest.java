/*
 * Checks the app's web screens. fetch reads a page over HTTP the way a WebView would, link pulls a
 * URL out of that HTML, and that URL is then handed to the WebView's client to see which screen
 * the app starts. webOf, tapNews and find locate views by position or by text. The find tab's
 * outside sites are checked only for the URL they request, because their hosts do not resolve in
 * the test.
 */
package com.h2y.android.shop.activity.news;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.AccountWebActivity;
import com.h2y.android.shop.activity.view.EdaijiaActivity;
import com.h2y.android.shop.activity.view.EmptyHtmlActivity;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.MyAccountActivity;
import com.h2y.android.shop.activity.view.ProductDetailsActivity;
import com.h2y.android.shop.activity.view.UserAttentionActivity;
import com.h2y.android.shop.activity.view.YidaoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app web pages: the page screen and its links, the 发现 tab's outside sites, the coupon notes and the
 * empty attention screen.
 */
public class WebPagesTest extends NewsJobTest {

    /** The page as a WebView would fetch it from the server. */
    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails, with the URL as the message.
        assertEquals(url, 200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("text/html"));
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only the start of input, so next() returns the whole body
            // as one token. An empty body would make next() throw.
            return s.useDelimiter("\\A").next();
        }
    }

    /** The links of a page, in order. */
    private static String link(String html, String start) {
        // Pattern.quote makes the prefix's dots and question mark literal, and the capture runs to
        // the closing quote. The first href starting with the prefix is returned whole, and a page
        // without one fails with its HTML as the message.
        Matcher m = Pattern.compile("href=\"(" + Pattern.quote(start) + "[^\"]*)\"").matcher(html);
        assertTrue(html, m.find());
        return m.group(1);
    }

    private static WebView webOf(EmptyHtmlActivity page) {
        ViewGroup lay = (ViewGroup) page.findViewById(R.id.main_lay);
        // The page's WebView is taken as the last child of main_lay.
        return (WebView) lay.getChildAt(lay.getChildCount() - 1);
    }

    /** Taps the home page's news marquee line with the title. */
    private static Intent tapNews(final MainActivity main, String title) throws Exception {
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleview);
        // The marquee view exists only once its row has been bound, so the list is scrolled one
        // position at a time until it appears or the items run out.
        for (int i = 0; main.findViewById(R.id.marqueeView) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
        }
        TextView line = find(main.findViewById(R.id.marqueeView), title);
        line.performClick();
        return nextStarted(main);
    }

    private static TextView find(View root, String text) {
        // Depth-first search for a TextView whose whole text equals the given text. The first
        // match in child order wins, and null means none was found.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void homeNewsOpensAsAPageWhoseLinksDialAndOpenProducts() throws Exception {
        MainActivity main = startMain();
        Intent open = tapNews(main, "新用户下单立减10元");
        assertEquals(EmptyHtmlActivity.class.getName(), open.getComponent().getClassName());
        EmptyHtmlActivity page = launch(open);
        WebView web = webOf(page);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://www.shop.example/news/2.html", url);
        String html = fetch(url);
        assertTrue(html.contains("<title>新用户下单立减10元</title>"));

        // the page's product link opens the product screen, not the page
        String product = link(html, "https://www.shop.example/app/product?product_id=");
        assertTrue(fetch(product).contains("五粮液"));
        // true means the client handles the product link itself, starting the product screen with
        // id p1001 instead of loading the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, product));
        Intent details = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("p1001", details.getStringExtra("product"));

        // a tel: link of the other news dials
        String tel = link(fetch("https://www.shop.example/news/1.html"), "tel:");
        // The phone link comes from the other news page but goes to this page's client, which must
        // start a view intent for the number.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tel);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:4008008888"), dial.getData());
        // The news page has no share button showing, unlike the page opened with showShare in the
        // next test.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.right).getVisibility());
    }

    @Test
    public void aPageWithShareShowsTheShareButtonAndAFailedShareSaysSo() throws Exception {
        Intent intent = new Intent(app, EmptyHtmlActivity.class);
        intent.putExtra("url", "https://www.shop.example/activities/summer.html");
        intent.putExtra("title", "夏日啤酒节");
        intent.putExtra("event_memo", "https://www.shop.example/activities/summer.html");
        // showShare 1 makes the right-hand share button visible.
        intent.putExtra("showShare", 1);
        EmptyHtmlActivity page = launch(intent);
        assertTrue(fetch(shadowOf(webOf(page)).getLastLoadedUrl()).contains("夏日啤酒节"));
        View share = page.findViewById(R.id.right);
        assertEquals(View.VISIBLE, share.getVisibility());
        click(share);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The share popup is found through the application's shadow, and its item is picked by its
        // label.
        find(popup.getContentView(), "朋友圈").performClick();
        until(new Condition() {
            @Override
            public boolean holds() {
                return "分享失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void theFindTabsOutsideSitesCouponNotesAndAttentionScreen() throws Exception {
        loggedIn("c1001", "13800138000");
        MainActivity main = startMain();
        click(main.findViewById(R.id.tab_find));
        GridView find = (GridView) main.findViewById(R.id.find_grid);
        // Grid items 3 and 4 open the two outside sites. Only the URL each WebView asked for is
        // checked.
        find.performItemClick(null, 3, 3);
        EdaijiaActivity edaijia = launch(nextStarted(main));
        assertEquals("http://www.edaijia.cn/", shadowOf((WebView) edaijia.findViewById(R.id.edaijia_web)).getLastLoadedUrl());
        find.performItemClick(null, 4, 4);
        YidaoActivity yidao = launch(nextStarted(main));
        assertEquals("https://www.yongche.com/", shadowOf((WebView) yidao.findViewById(R.id.yidao_web)).getLastLoadedUrl());
        // outside sites are not reachable here
        for (String host : new String[]{"www.edaijia.cn", "www.yongche.com"}) {
            try {
                InetAddress.getByName(host);
                fail(host);
            } catch (UnknownHostException expected) {
                // as on a device with no way to them
            }
        }

        // the coupon screen's 说明 opens the notes page
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        click(account.findViewById(R.id.history_tv));
        Intent notes = nextStarted(account);
        assertEquals(AccountWebActivity.class.getName(), notes.getComponent().getClassName());
        AccountWebActivity web = launch(notes);
        String url = shadowOf((WebView) web.findViewById(R.id.account_web)).getLastLoadedUrl();
        assertTrue(fetch(url).contains("<title>优惠券使用说明</title>"));

        UserAttentionActivity attention = launch(new Intent(app, UserAttentionActivity.class));
        click(attention.findViewById(R.id.back));
        // The back button finishes the empty attention screen.
        assertTrue(attention.isFinishing());
    }
}
