/*
 * Switches the store from the home page's district title in two ways. One relocates through a
 * location file named by a system property. The other, in the country version, picks a city from
 * the province dialog or from MoreCityActivity's full list. After each switch the test waits until
 * `GlobalParams.STORE_ID` holds the new id and the home page has been requested for it. It then
 * checks the saved city, the title, and that the old store's guest cart rows, footmarks and
 * favourites are gone. A product is always carted beforehand so there is something to clear.
 */
package com.h2y.android.shop.activity.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.HomeAdapter;
import com.h2y.android.shop.activity.adapter.Holder.HomeProductHolder;
import com.h2y.android.shop.activity.db.favorite.Collection;
import com.h2y.android.shop.activity.db.favorite.CollectionDao;
import com.h2y.android.shop.activity.db.footmark.FootMark;
import com.h2y.android.shop.activity.db.footmark.FootMarkDao;
import com.h2y.android.shop.activity.db.shoppingcart.ShoppingCartSQLOperateImpl;
import com.h2y.android.shop.activity.model.City;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeProduct;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.MoreCityActivity;
import com.h2y.android.shop.activity.view.NationPasswordActivity;
import com.h2y.android.shop.activity.view.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing the city/store from the home page's district title.
 */
public class CityTest extends ShopJobTest {

    /**
     * Each value is both a city's `_id` and the store id, since the tests compare it with
     * `STORE_ID`, the saved city and the `userinfo_id` of requests.
     */
    private static final String SHENZHEN = "5535b320e2d173aa428b4561";
    private static final String GUANGZHOU = "5535b320e2d173aa428b4562";
    private static final String HANGZHOU = "5535b320e2d173aa428b4563";

    /** Puts the home page's first product card in the cart, as a guest. */
    private static String addFirstCard(MainActivity main) throws Exception {
        // Walks the adapter to the first product card, skipping other item types; the home page
        // must hold at least one such card.
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleview);
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        int p = 0;
        while (!(adapter.getItem(p) instanceof RecycleViewHomeProduct)) {
            p++;
        }
        ((HomeProductHolder) holderAt(list, p)).add.performClick();
        return ((RecycleViewHomeProduct) adapter.getItem(p)).getProductId();
    }

    private static void waitForStore(final String storeId) throws Exception {
        until(new Condition() {
            @Override
            public boolean holds() {
                // Both parts are needed, because `STORE_ID` can change before the home page
                // request for the new store has been made.
                return storeId.equals(GlobalParams.STORE_ID) && calls("index_for_new", "userinfo_id=" + storeId) > 0;
            }
        });
    }

    @Test
    public void tappingTheDistrictLocatesAgainAndSwitchesTheStore() throws Exception {
        MainActivity main = startMain();
        TextView district = (TextView) main.findViewById(R.id.currentDistrict_tv);
        assertEquals("深圳市", district.getText().toString());
        // the district stands out from the title bar it is on
        View bar = (View) main.findViewById(R.id.currentDistrict).getParent();
        // Reading the bar's colour needs its background to be a ColorDrawable; only a difference
        // from the text colour is required.
        assertNotEquals(((ColorDrawable) bar.getBackground()).getColor(), district.getCurrentTextColor());
        String id = addFirstCard(main);
        assertEquals(1, new ShoppingCartSQLOperateImpl(app).find().size());
        // The category tab is loaded once under the old store so that the later check shows it
        // reloads for the new one.
        main.findViewById(R.id.tab_category).performClick();
        final ListView products = (ListView) main.findViewById(R.id.list_product);
        until(new Condition() {
            @Override
            public boolean holds() {
                return products.getAdapter() != null;
            }
        });
        main.findViewById(R.id.tab_home).performClick();

        File guangzhou = File.createTempFile("guangzhou", ".properties");
        Files.write(guangzhou.toPath(), ("locType=161\nlatitude=23.1248\nlongitude=113.3612\naddress=中国广东省广州市天河区\n"
                + "province=广东省\ncity=广州市\ndistrict=天河区\n").getBytes("UTF-8"));
        // The property points the location lookup at this file; it is cleared in `finally` so
        // later tests get the default location even if the wait fails.
        System.setProperty("baidu.location.file", guangzhou.getPath());
        try {
            main.findViewById(R.id.currentDistrict).performClick();
            waitForStore(GUANGZHOU);
        } finally {
            System.clearProperty("baidu.location.file");
        }
        // Lets pending UI work finish before the title and saved city are read.
        settle();
        assertEquals("广州市", ((TextView) main.findViewById(R.id.currentDistrict_tv)).getText().toString());
        assertEquals(GUANGZHOU, SPUtils.getCurrentCity(app).get_id());
        // the old store's cart is emptied (its guest rows too), and the category tab reloads when shown
        assertEquals(0, GlobalParams.productMap.get(id).getCount());
        assertTrue(GlobalParams.shoppingProduct.isEmpty());
        assertTrue(new ShoppingCartSQLOperateImpl(app).find().isEmpty());
        main.findViewById(R.id.tab_category).performClick();
        until(new Condition() {
            @Override
            public boolean holds() {
                // On its next showing, the category tab asks `product_list` for the new store.
                return calls("/api/v2/product/product_list", "userinfo_id=" + GUANGZHOU) > 0;
            }
        });
    }

    @Test
    public void theCountryVersionPicksACityFromTheListOrFromAllCities() throws Exception {
        GlobalParams.isCountryVersion = true;
        SPUtils.setFirst(app, false);
        // With first run marked done, the splash screen's next activity is the password gate of
        // the country version.
        NationPasswordActivity gate = launch(nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        ((EditText) gate.findViewById(R.id.password)).setText("shop2017");
        // The gate accepts the password entered above and starts MainActivity.
        gate.findViewById(R.id.ok).performClick();
        MainActivity main = launch(shadowOf(gate).getNextStartedActivity());
        final RecyclerView home = (RecyclerView) main.findViewById(R.id.recycleview);
        until(new Condition() {
            @Override
            public boolean holds() {
                // Waits for items beyond the first and for laid-out children, since `addFirstCard`
                // needs a bound holder.
                return home.getAdapter().getItemCount() > 1 && home.getChildCount() > 0;
            }
        });
        String id = addFirstCard(main);
        // A footmark and a favourite are stored directly through their DAOs for the carted
        // product, so the switch can be shown to remove them.
        FootMark footMark = new FootMark();
        footMark.copyProperty(GlobalParams.productMap.get(id));
        new FootMarkDao(app).add(app, footMark);
        Collection favourite = new Collection();
        favourite.copyProperty(GlobalParams.productMap.get(id));
        new CollectionDao(app).add(app, favourite);

        // The stores of the province
        main.findViewById(R.id.currentDistrict).performClick();
        until(new Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cities) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView cities = (ListView) dialog.findViewById(R.id.cities);
        // The province dialog offers two cities, and position 1 is Guangzhou.
        assertEquals(2, cities.getAdapter().getCount());
        assertEquals("广州市", cities.getAdapter().getItem(1));
        cities.performItemClick(null, 1, 1);
        waitForStore(GUANGZHOU);
        assertEquals(GUANGZHOU, SPUtils.getCurrentCity(app).get_id());
        // the guest's cart rows, footmarks and favourites of the old store are gone
        assertTrue(new ShoppingCartSQLOperateImpl(app).find().isEmpty());
        assertTrue(new FootMarkDao(app).find().isEmpty());
        assertTrue(new CollectionDao(app).find().isEmpty());

        // "more cities" opens MoreCityActivity; its choice comes back to the home page
        main.findViewById(R.id.currentDistrict).performClick();
        until(new Condition() {
            @Override
            public boolean holds() {
                // Requires a showing dialog, because the dismissed province dialog can still be
                // the latest one.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(R.id.show_more_city) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.show_more_city).performClick();
        // MoreCityActivity is started for a result, which has to be delivered to MainActivity by
        // hand.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MoreCityActivity.class.getName(), request.getComponent().getClassName());
        final MoreCityActivity more = launch(request);
        final ListView all = (ListView) more.findViewById(R.id.all_city_list);
        until(new Condition() {
            @Override
            public boolean holds() {
                // The full list holds four cities once loaded.
                return all.getAdapter().getCount() == 4;
            }
        });
        // Hangzhou is found by name rather than by a fixed position.
        int hangzhou = -1;
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            if (((City) all.getAdapter().getItem(i)).getCity().equals("杭州市")) {
                hangzhou = i;
            }
        }
        all.performItemClick(null, hangzhou, hangzhou);
        assertTrue(more.isFinishing());
        // Passes MoreCityActivity's result intent back with RESULT_OK, which is what makes the
        // home page switch to Hangzhou.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(more).getResultIntent());
        waitForStore(HANGZHOU);
        assertEquals("杭州市", ((TextView) main.findViewById(R.id.currentDistrict_tv)).getText().toString());
    }
}
