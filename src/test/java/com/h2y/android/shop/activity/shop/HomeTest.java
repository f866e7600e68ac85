/*
 * Robolectric tests that drive the home screen hosted in MainActivity. They cover the product
 * cards' add and cut buttons and the cart badge, taps that start other screens, the pull-refresh
 * path with its one-shot alert window, taps that need a login, the error page shown for bad server
 * data, and the older home fragment. Each test starts from startMain and reads started screens
 * through the activity's shadow. Network work is awaited with until and counted with calls, so
 * checks placed after an until rely on the stub server having answered. Cart state is read from
 * the static GlobalParams collections, and channel state from ChannelManage.
 */
package com.h2y.android.shop.activity.shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.HomeAdapter;
import com.h2y.android.shop.activity.adapter.Holder.HomeIconHolder;
import com.h2y.android.shop.activity.adapter.Holder.HomeProductHolder;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeIcon;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeProduct;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.ProductDetailsActivity;
import com.h2y.android.shop.activity.view.SearchActivity;
import com.h2y.android.shop.activity.view.SecondKillActivity;

import com.h2y.android.shop.activity.model.ChannelManage;
import com.h2y.android.shop.activity.model.ClickModel;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.AlertWindowActivity;
import com.h2y.android.shop.activity.view.LoginActivity;
import com.h2y.android.shop.activity.view.ProductGroupActivity;
import com.h2y.android.shop.activity.view.UserFootMarkActivity;
import com.h2y.android.shop.activity.view.Fragment.FragmentHome;
import com.h2y.android.shop.activity.view.Fragment.FragmentHome2;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.h2y.android.shop.activity.view.SplashActivity;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page (FragmentHome2) in MainActivity.
 */
public class HomeTest extends ShopJobTest {

    /**
     * Scans the adapter from position 0 and returns the first position whose item is an instance
     * of type. For example, if items 0 to 2 are header and icon models and item 3 is the first
     * product model, it returns 3. With no match it throws AssertionError naming the type, so the
     * test fails there instead of going on with a bad index.
     */
    private static int first(HomeAdapter adapter, Class<?> type) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void homePageShowsTheSectionsAndItsTapsOpenTheirScreens() throws Exception {
        MainActivity main = startMain();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleview);
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();

        // a product card: + puts it in the cart, the badge counts it
        int p = first(adapter, RecycleViewHomeProduct.class);
        // The holder at the product's position gives access to its add, cut and count views and to
        // its image.
        HomeProductHolder card = (HomeProductHolder) holderAt(list, p);
        String id = ((RecycleViewHomeProduct) adapter.getItem(p)).getProductId();
        // Two adds must show 2 both on the card and on the activity's total badge, and must put
        // the product id into GlobalParams.shoppingProduct. One cut then drops the badge to 1, so
        // the card and the badge have to share a single count.
        card.add.performClick();
        card.add.performClick();
        assertEquals("2", card.count.getText().toString());
        assertEquals("2", main.getTotal_count().getText().toString());
        assertTrue(GlobalParams.shoppingProduct.contains(id));
        card.cut.performClick();
        assertEquals("1", main.getTotal_count().getText().toString());

        // the product image opens its detail
        card.product_main.performClick();
        // getNextStartedActivity returns the next unread started intent, so each check uses up one
        // start. The detail intent carries the product id under the "product" extra.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("product"));

        // the seckill icon opens the seckill screen
        assertEquals(SecondKillActivity.class.getName(), tapHomeIcon(main, "SEC_KILL").getComponent().getClassName());

        // the search bar opens the search screen
        main.findViewById(R.id.search).performClick();
        // The detail intent has already been read, so the next start here is the one made by the
        // search bar.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Casts whatever fragment sits in main_content. This throws ClassCastException if another
     * fragment type has been put there.
     */
    private static FragmentHome2 home(MainActivity main) {
        return (FragmentHome2) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    @Test
    public void pullToRefreshReloadsAndShowsTheAlertOnce() throws Exception {
        MainActivity main = startMain();
        // The channel list request filled the news channels: the first five become the user's
        until(new Condition() {
            @Override
            public boolean holds() {
                return ChannelManage.defaultUserChannels.size() == 3;
            }
        });
        // The wait above ensures the startup channel request has filled ChannelManage before the
        // refresh runs.
        final FragmentHome2 home = home(main);
        // Arming the flag makes refreshPage start AlertWindowActivity and clear the flag, so a
        // second refresh only shows an alert if the flag is set again.
        home.setIsAlertWindowShow(true);
        // The index_for_new count taken before the refresh; one refreshPage must add exactly one
        // request, so a count of 1 must become 2.
        int before = calls("/api/v2/home_page/index_for_new");
        // what the pull handler runs once the pull is released
        home.refreshPage();
        Intent alert = nextStarted(main);
        assertEquals(AlertWindowActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals(before + 1, calls("/api/v2/home_page/index_for_new"));
        assertFalse(home.isAlertWindowShow());

        // the alert's tap opens its product group; the second time the server has no alert
        AlertWindowActivity window = launch(alert);
        // Tapping the alert image starts ProductGroupActivity with the group id that the stub
        // alert data holds.
        window.findViewById(R.id.iv_alertwindow).performClick();
        Intent group = shadowOf(window).getNextStartedActivity();
        assertEquals(ProductGroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("pg1", group.getStringExtra("product_group_id"));
        // Re-arming and refreshing a second time: alert_for_index reaches two calls, the flag
        // stays true and no screen starts, because this time the server returns no alert.
        home.setIsAlertWindowShow(true);
        home.refreshPage();
        until(new Condition() {
            @Override
            public boolean holds() {
                return calls("alert_for_index") == 2 && home.isAlertWindowShow();
            }
        });
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void taggedTapsNeedALogin() throws Exception {
        MainActivity main = startMain();
        // A model with event_mark 8 is the tap under test. Before login, onClickHomeItem must
        // start LoginActivity; after loggedIn, the same model must start UserFootMarkActivity.
        ClickModel footmarks = new ClickModel();
        footmarks.setEvent_mark(8);
        home(main).onClickHomeItem(footmarks);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        loggedIn("c1001", "13800138000");
        home(main).onClickHomeItem(footmarks);
        assertEquals(UserFootMarkActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aServerErrorShowsTheRetryPage() throws Exception {
        // Copies the stub server's data.json into a temp file with one plain string added to
        // home_sections. It then points the shop.server.data property at that file and resets the
        // server so the server serves the broken data.
        File broken = File.createTempFile("data", ".json");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8")).getAsJsonObject();
        data.getAsJsonArray("home_sections").add("not a section");
        Files.write(broken.toPath(), data.toString().getBytes("UTF-8"));
        System.setProperty("shop.server.data", broken.getPath());
        server().reset();
        // The finally block clears the property and resets the server again, so later tests get
        // the normal data even if this test fails.
        try {
            SPUtils.setFirst(app, false);
            // Splash is built and set up, and its next started intent is launched to reach
            // MainActivity.
            MainActivity main = launch(nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()));
            final View failed = main.findViewById(R.id.failed_location);
            until(new Condition() {
                @Override
                public boolean holds() {
                    // Waits until index_for_new has been requested, the failure view is visible
                    // and the error text is set; only then are the retry label and the hidden
                    // header frame checked.
                    return calls("index_for_new") > 0 && failed.getVisibility() == View.VISIBLE
                            && "加载失败".equals(((TextView) main.findViewById(R.id.errorDesc)).getText().toString());
                }
            });
            assertEquals("点击重试", ((TextView) main.findViewById(R.id.again)).getText().toString());
            assertEquals(View.GONE, main.findViewById(R.id.fragment_rotate_header_with_view_group_frame).getVisibility());
        } finally {
            System.clearProperty("shop.server.data");
            server().reset();
        }
    }

    @Test
    public void theOlderHomeTabLoadsItsThreeCalls() throws Exception {
        final MainActivity main = startMain();
        // commitNow swaps in FragmentHome at once, so its three requests start before the wait
        // below begins.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new FragmentHome()).commitNow();
        until(new Condition() {
            @Override
            public boolean holds() {
                // The trailing ? keeps this path apart from index_for_new, which shares its
                // prefix.
                return calls("/api/v2/home_page/index?") > 0 && calls("/api/v1/HomePage/subject_list") > 0
                        && calls("/api/v2/product/list_by_sales") > 0;
            }
        });
        settle();
        // the header (carousel, icons, seckill), then the subject's title and products, then the best sellers
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleview);
        // More than ten rows are expected once the header, the subject's rows and the best sellers
        // have all loaded.
        assertTrue(list.getAdapter().getItemCount() > 10);
        assertTrue(((TextView) main.findViewById(R.id.tv_sec_kill_session)).getText().toString().endsWith("场"));
        // The icon grid must hold exactly ten icons.
        assertEquals(10, ((GridView) main.findViewById(R.id.icon_gridview)).getAdapter().getCount());
    }
}
