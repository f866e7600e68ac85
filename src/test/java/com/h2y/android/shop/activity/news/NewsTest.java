/*
 * Tests the news detail screen and its comment screen against the server. saved writes a news item
 * into the local favourites table, openFromFavourites walks the me tab to that entry, and
 * openDirectly builds the same intent by hand. Both paths end in loaded, which starts the detail
 * screen, fires the WebView's page-finished callback and only then waits for a new comment_list
 * request. post, openComment, comments and adapter act on and read the lists. Request counts are
 * taken before an action, so each wait needs a call made after it rather than an older one.
 */
package com.h2y.android.shop.activity.news;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.db.XiaoDaNews.XiaoDaNews;
import com.h2y.android.shop.activity.db.XiaoDaNews.XiaoDaNewsDao;
import com.h2y.android.shop.activity.view.LoginActivity;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.UserCollectionActivity;
import com.h2y.android.shop.activity.view.XiaodaNewsCommentActivity;
import com.h2y.android.shop.activity.view.XiaodaNewsDetailActivity;
import com.h2y.android.shop.activity.view.Fragment.CollectionFragmentsFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A saved news item opened from the favourites: its page, comments, the collect star, and the comment screen with
 * its replies and likes.
 */
public class NewsTest extends NewsJobTest {

    /**
     * The same JSON is stored as the favourite and passed as the data extra in openDirectly, so
     * both paths show the same title and page.
     */
    private static final String NEWS = "{\"title\":\"端午节配送时间调整通知\",\"news_url\":\"https://www.shop.example/news/1.html\"}";

    /** The news saved as the detail screen's star saves it. */
    private void saved() {
        XiaoDaNews news = XiaoDaNews.getInstance();
        // The id a1 set here is the announcement id that the later request checks expect.
        news.copyProperty("a1", NEWS);
        new XiaoDaNewsDao(app).add(app, news);
    }

    /** Main → 我的 → 我的收藏 → 快讯 → the saved news. */
    private XiaodaNewsDetailActivity openFromFavourites() throws Exception {
        MainActivity main = startMain();
        click(main.findViewById(R.id.tab_me));
        click(main.findViewById(R.id.ll_collection));
        UserCollectionActivity collection = launch(nextStarted(main));
        click(collection.findViewById(R.id.rb_not_invite));
        settle();
        // crateFragment(1) gives the news favourites fragment. Exactly one entry proves saved()
        // reached the list.
        ListView saved = (ListView) CollectionFragmentsFactory.crateFragment(1).getView().findViewById(R.id.lv_collection);
        assertEquals(1, saved.getAdapter().getCount());
        saved.performItemClick(null, 0, 0);
        return loaded(nextStarted(collection));
    }

    /** Starts the detail screen, lets its WebView finish the page, and waits for the first comment list. */
    private XiaodaNewsDetailActivity loaded(Intent intent) throws Exception {
        // Taking the count first makes the wait below need a new request, so a comment_list call
        // from an earlier screen cannot satisfy it.
        int before = calls("comment_list");
        XiaodaNewsDetailActivity detail = launch(intent);
        WebView web = (WebView) detail.findViewById(R.id.webview);
        assertEquals("https://www.shop.example/news/1.html", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView does not load pages, so the client's onPageFinished is invoked by
        // hand with the URL that was requested.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        called("comment_list", before + 1);
        settle();
        return detail;
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        // Lists with header views hand out a HeaderViewListAdapter. Unwrapping makes counts and
        // positions refer to data rows only, and a missing adapter stays null.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The comments the detail screen lists, as "name:content:hits". */
    private static String comments(XiaodaNewsDetailActivity detail) {
        ListAdapter a = adapter((ListView) detail.findViewById(R.id.lv_news_comment));
        StringBuilder sb = new StringBuilder();
        // The null check lets callers read the list before its first load and get an empty string.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View row = a.getView(i, null, null);
            sb.append(text(row, R.id.tv_user_name)).append(':').append(text(row, R.id.tv_comment_content)).append(':')
                    .append(text(row, R.id.tv_comment_zan_num)).append('\n');
        }
        return sb.toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void post(final XiaodaNewsDetailActivity detail, String text) throws Exception {
        ((EditText) detail.findViewById(R.id.et_comment)).setText(text);
        // The screen reloads its comments after a post, so a fresh comment_list request marks that
        // the posted text has come back.
        int before = calls("comment_list");
        click(detail.findViewById(R.id.tv_release));
        called("comment_list", before + 1);
        settle();
    }

    @Test
    public void savedNewsShowsItsCommentsTakesOneAndOpensItsReplies() throws Exception {
        loggedIn("c1001", "13800138000");
        saved();
        final XiaodaNewsDetailActivity detail = openFromFavourites();
        // The star starts selected because the news is already in the local favourites.
        assertTrue(detail.findViewById(R.id.shoucang).isSelected());
        // The server's two comments, newest first, each as name, text and like count.
        assertEquals("小明:提前下单了，希望准时送到。:0\n139****9000:端午当天还送货吗？:1\n", comments(detail));

        post(detail, "收到，谢谢通知");
        assertTrue(comments(detail), comments(detail).startsWith("小明:收到，谢谢通知:0\n"));
        // pinglunNum counts the comments, so the new post raises it from 2 to 3.
        assertEquals("3", text(detail.getWindow().getDecorView(), R.id.pinglunNum));

        // the oldest comment, with one reply: its screen lists the reply and the customer who liked the comment
        ListView list = (ListView) detail.findViewById(R.id.lv_news_comment);
        // The two headers sit at positions 0 and 1, the new post at 2 and 小明 at 3. Position 4 is
        // the 139****9000 comment, with one like and one reply.
        list.performItemClick(null, 4, 4);
        Intent open = nextStarted(detail);
        // The comment screen receives the article id, which is later sent with the reply.
        assertEquals("a1", open.getStringExtra("newsId"));
        final XiaodaNewsCommentActivity replies = launch(open);
        final ListView replyList = (ListView) replies.findViewById(R.id.data);
        until(new Condition() {
            @Override
            public boolean holds() {
                // The adapter may not exist yet, so the wait checks for it before expecting the
                // single reply row.
                return adapter(replyList) != null && adapter(replyList).getCount() == 1;
            }
        });
        assertEquals("通知里写了，当天照常配送。", text(adapter(replyList).getView(0, null, null), R.id.speak));

        // a reply, also posted to the article
        ((EditText) replies.findViewById(R.id.et_comment)).setText("好的");
        click(replies.findViewById(R.id.tv_release));
        until(new Condition() {
            @Override
            public boolean holds() {
                return adapter(replyList).getCount() == 2;
            }
        });
        // The reply reaches the server as a comment on the article, with the customer and
        // announcement ids.
        called("add_comment|customer_id=c1001&content=好的&announcement_id=a1");

        // the star takes the news out of the favourites
        click(detail.findViewById(R.id.shoucang));
        // The star was selected, so this tap removes the favourite, and the local table must then
        // be empty.
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new XiaoDaNewsDao(app).findCurrentData(app).isEmpty());
    }

    /** The detail screen as the favourites list opens it. */
    private XiaodaNewsDetailActivity openDirectly() throws Exception {
        Intent intent = new Intent(app, XiaodaNewsDetailActivity.class);
        intent.putExtra("newsId", "a1");
        intent.putExtra("data", NEWS);
        intent.putExtra("title", "端午节配送时间调整通知");
        intent.putExtra("url", "https://www.shop.example/news/1.html");
        return loaded(intent);
    }

    /** Taps a comment row (2 is the first one below the list's two headers) and opens its screen with its replies. */
    private XiaodaNewsCommentActivity openComment(XiaodaNewsDetailActivity detail, int position, final int replyCount)
            throws Exception {
        ((ListView) detail.findViewById(R.id.lv_news_comment)).performItemClick(null, position, position);
        final XiaodaNewsCommentActivity screen = launch(nextStarted(detail));
        called("comment_reply_list");
        if (replyCount > 0) {
            until(new Condition() {
                @Override
                public boolean holds() {
                    ListAdapter a = adapter((ListView) screen.findViewById(R.id.data));
                    return a != null && a.getCount() == replyCount;
                }
            });
        }
        settle();
        return screen;
    }

    @Test
    public void commentsAndLikesSendAGuestToLoginAndAnEmptyCommentIsRefused() throws Exception {
        // No loggedIn call comes before this point, so the screens act for a guest: both releasing
        // a comment and liking start LoginActivity.
        XiaodaNewsDetailActivity detail = openDirectly();
        click(detail.findViewById(R.id.tv_release));
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        XiaodaNewsCommentActivity comment = openComment(detail, 2, 0);
        click(comment.findViewById(R.id.zan_lay));
        assertEquals(LoginActivity.class.getName(), nextStarted(comment).getComponent().getClassName());
        assertEquals(0, calls("add_comment") + calls("comment_hit"));

        loggedIn("c1001", "13800138000");
        // After logging in, an empty comment is still sent, but the list afterwards holds only the
        // server's two comments.
        post(detail, "");
        called("add_comment|customer_id=c1001&content=&announcement_id=a1");
        assertEquals(2, adapter((ListView) detail.findViewById(R.id.lv_news_comment)).getCount());
    }

    @Test
    public void aCustomerLikesACommentOnceAndALikeOfAReplyTogglesOnTheServer() throws Exception {
        loggedIn("c1001", "13800138000");
        XiaodaNewsDetailActivity detail = openDirectly();
        XiaodaNewsCommentActivity comment = openComment(detail, 2, 0);
        // The first like shows at once as 1. The second tap is answered on the screen, and the
        // exact count of one comment_hit request shows it sent nothing new.
        click(comment.findViewById(R.id.zan_lay));
        assertEquals("1", ((TextView) comment.findViewById(R.id.zan_num)).getText().toString());
        click(comment.findViewById(R.id.zan_lay));
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
        called("comment_hit|customer_id=c1001&comment_id=nc2");
        assertEquals(1, calls("comment_hit|customer_id=c1001&comment_id=nc2"));
        // the list, sorted by likes, now counts it
        int before = calls("comment_list");
        // Switching to the hot sort requests page 1 sorted by hits. The reloaded list must show
        // the like recorded by the server.
        click(detail.findViewById(R.id.tv_type_hot));
        called("comment_list?announcement_id=a1&page=1&sort_type=hits", 1);
        called("comment_list", before + 1);
        settle();
        assertTrue(comments(detail), comments(detail).contains("小明:提前下单了，希望准时送到。:1\n"));

        // the reply of the other comment: a like, then the same customer's second like takes it back
        XiaodaNewsCommentActivity replies = openComment(detail, 3, 1);
        ListView list = (ListView) replies.findViewById(R.id.data);
        View row = adapter(list).getView(0, null, list);
        click(row.findViewById(R.id.ll_reply_zan));
        // A freshly built row shows the adapter's updated count rather than the state of the
        // tapped view.
        assertEquals("1", text(adapter(list).getView(0, null, list), R.id.spenk_zan_num));
        called("reply_hit|customer_id=c1001&reply_id=nr1");
        // Reopening reads the like back from the server. The next tap sends a second reply_hit,
        // and the third opening shows 0, so a repeated like cancels on the server.
        XiaodaNewsCommentActivity again = openComment(detail, 3, 1);
        ListView list2 = (ListView) again.findViewById(R.id.data);
        assertEquals("1", text(adapter(list2).getView(0, null, list2), R.id.spenk_zan_num));
        click(adapter(list2).getView(0, null, list2).findViewById(R.id.ll_reply_zan));
        called("reply_hit|customer_id=c1001&reply_id=nr1", 2);
        XiaodaNewsCommentActivity third = openComment(detail, 3, 1);
        ListView list3 = (ListView) third.findViewById(R.id.data);
        assertEquals("0", text(adapter(list3).getView(0, null, list3), R.id.spenk_zan_num));
    }
}
