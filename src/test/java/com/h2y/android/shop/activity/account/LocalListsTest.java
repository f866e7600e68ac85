/*
 * Tests for the favourites and history lists, which read the product and news rows that the DAOs
 * store on the device. loaded puts a product into GlobalParams.productMap, because a stored row
 * shows only when its product is in that map. Each test first writes rows through the DAOs, then
 * opens the list from the Me tab. It taps a row and checks the intent that the tap starts. Finally
 * it clears the list through the confirm dialog and checks both the screen and the database.
 */
package com.h2y.android.shop.activity.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.db.XiaoDaNews.XiaoDaNews;
import com.h2y.android.shop.activity.db.XiaoDaNews.XiaoDaNewsDao;
import com.h2y.android.shop.activity.db.favorite.Collection;
import com.h2y.android.shop.activity.db.favorite.CollectionDao;
import com.h2y.android.shop.activity.db.footmark.FootMark;
import com.h2y.android.shop.activity.db.footmark.FootMarkDao;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.view.ProductDetailsActivity;
import com.h2y.android.shop.activity.view.UserCollectionActivity;
import com.h2y.android.shop.activity.view.UserFootMarkActivity;
import com.h2y.android.shop.activity.view.XiaodaNewsDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favourites and the browsing history, kept in the device's databases the product and news screens write, and
 * shown from the Me tab.
 */
public class LocalListsTest extends AccountTest {

    /** A product the app has loaded (only those are listed). */
    private Product loaded(String id) {
        // Only the id and title are set. That is enough for a row to show and for its tap to pass
        // the id on.
        Product p = new Product();
        p.setId(id);
        p.setTitle("wine " + id);
        GlobalParams.productMap.put(id, p);
        return p;
    }

    @Test
    public void favouritesListProductsAndNewsAndAreCleared() throws Exception {
        loggedIn("c1001", "13800138000");
        openMe();
        Collection fav = Collection.getInstance();
        fav.copyProperty(loaded("p1001"));
        // One favourite product and one favourite news item are stored, and the Me tab must count
        // both.
        new CollectionDao(app).add(app, fav);
        XiaoDaNews news = XiaoDaNews.getInstance();
        // The news row is built from an id and a JSON string. Its news_url is what a tap later
        // passes to the news detail screen as url.
        news.copyProperty("n1", "{\"title\":\"新酒上市\",\"news_url\":\"https://www.shop.example/news/n1.html\"}");
        new XiaoDaNewsDao(app).add(app, news);
        // Switching to Home and back to Me makes the tab read the count again; without this, the
        // count from before these two inserts would show.
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_me).performClick();
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_num_collection)).getText().toString());

        UserCollectionActivity favourites = launch(tapOnMe(R.id.ll_collection, UserCollectionActivity.class));
        // Both pages of the pager reuse the id lv_collection, so this lookup finds the product
        // list on the first page.
        ListView products = (ListView) favourites.findViewById(R.id.vp_user_collection).findViewById(R.id.lv_collection);
        assertEquals(1, products.getAdapter().getCount());
        products.performItemClick(null, 0, 0);
        assertEquals("p1001", started(favourites, ProductDetailsActivity.class).getStringExtra("product"));

        favourites.findViewById(R.id.rb_not_invite).performClick();
        // Running the main looper's queue lets the pager finish switching to the news page before
        // its child views are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Child 1 is the news page; the lookup below goes through it so that it reaches the news
        // list and not the product list.
        View newsPage = ((android.support.v4.view.ViewPager) favourites.findViewById(R.id.vp_user_collection)).getChildAt(1);
        ListView newsList = (ListView) newsPage.findViewById(R.id.lv_collection);
        assertEquals(1, newsList.getAdapter().getCount());
        newsList.performItemClick(null, 0, 0);
        Intent open = started(favourites, XiaodaNewsDetailActivity.class);
        assertEquals("https://www.shop.example/news/n1.html", open.getStringExtra("url"));

        // Clearing from the news page empties only the news table: one favourite product stays,
        // and the page's empty view turns VISIBLE.
        favourites.findViewById(R.id.right).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.tv_ok).performClick();
        assertEquals(View.VISIBLE, newsPage.findViewById(R.id.tv_collection_empty).getVisibility());
        assertEquals(1, new CollectionDao(app).findCurrentData(app).size());
        assertEquals(0, new XiaoDaNewsDao(app).findCurrentData(app).size());
    }

    @Test
    public void historyListsLoadedProductsAndIsCleared() throws Exception {
        loggedIn("c1001", "13800138000");
        openMe();
        // Both products get a history row, but p9999 is removed from productMap before the list
        // opens, so only p1001 is listed; the count is 1 although the table holds 2 rows.
        for (String id : new String[]{"p1001", "p9999"}) {
            Product p = loaded(id);
            FootMark mark = FootMark.getInstance();
            mark.copyProperty(p);
            new FootMarkDao(app).add(app, mark);
        }
        GlobalParams.productMap.remove("p9999");
        UserFootMarkActivity history = launch(tapOnMe(R.id.ll_foot_mark, UserFootMarkActivity.class));
        ListView list = (ListView) history.findViewById(R.id.lv_scan_foot_mark);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("p1001", started(history, ProductDetailsActivity.class).getStringExtra("product"));

        // After the confirm tap, every history row is deleted, including the unlisted p9999, and
        // the "no history" layout shows.
        history.findViewById(R.id.right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_no_foot_mark).getVisibility());
        assertEquals(0, new FootMarkDao(app).findCurrentData(app).size());
    }
}
