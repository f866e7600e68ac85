/*
 * Drives one session from the home screen through three product zones: a product group opened from
 * a section title, a promotion area opened from a category icon, and the group purchase bundles.
 * In each zone the test checks the listed products, the add buttons and the cart badge they share.
 * The helpers wait for a zone's list to fill from the server, then act on a fresh row view built
 * by its adapter. The cart count carries over from zone to zone, so the badge reads 2, 4 and 5
 * only if the steps run in this order. The cart button needs a login, which is set partway
 * through.
 */
package com.h2y.android.shop.activity.shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.HomeAdapter;
import com.h2y.android.shop.activity.adapter.Holder.HomeTitleHolder;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeTitle;
import com.h2y.android.shop.activity.view.GroupPurchaseActivity;
import com.h2y.android.shop.activity.view.LoginActivity;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.ProductDetailsActivity;
import com.h2y.android.shop.activity.view.ProductGroupActivity;
import com.h2y.android.shop.activity.view.PromotionAreaActivity;
import com.h2y.android.shop.activity.view.ShoppingCartActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product zones opened from the home page, each with its cart controls.
 */
public class ZoneTest extends ShopJobTest {

    /**
     * Collects the ids of the Product items in adapter order, skipping header and footer rows
     * whose items are not products, so the result compares directly with the expected id list.
     */
    private static List<String> shown(ListView list) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Product) {
                ids.add(((Product) list.getItemAtPosition(i)).getId());
            }
        }
        return ids;
    }

    /** Waits for a zone's product list, adds its first product twice, and returns the ids it shows. */
    private static List<String> addFirstTwice(final android.app.Activity zone) throws Exception {
        final ListView list = (ListView) zone.findViewById(R.id.product);
        until(new Condition() {
            @Override
            public boolean holds() {
                return !shown(list).isEmpty();
            }
        });
        // Header views take the first positions of a ListView, so the header count is the position
        // of the first product row.
        int first = list.getHeaderViewsCount();
        // Builds a fresh row from the adapter instead of finding one on screen; both taps and the
        // count check below use this same row.
        View cell = list.getAdapter().getView(first, null, list);
        cell.findViewById(R.id.add).performClick();
        cell.findViewById(R.id.add).performClick();
        // Two taps on add must show a count of 2 on that row.
        assertEquals("2", ((TextView) cell.findViewById(R.id.count)).getText().toString());
        return shown(list);
    }

    @Test
    public void zonesListTheirProductsAndFillTheCart() throws Exception {
        MainActivity main = startMain();
        // a section title with mark 3 opens its product group
        RecyclerView home = (RecyclerView) main.findViewById(R.id.recycleview);
        HomeAdapter adapter = (HomeAdapter) home.getAdapter();
        int t = 0;
        // Walks the home items until it finds a section title with event mark 3; the type check
        // comes first, so the cast only runs on titles.
        while (!(adapter.getItem(t) instanceof RecycleViewHomeTitle) || ((RecycleViewHomeTitle) adapter.getItem(t)).getEvent_mark() != 3) {
            t++;
        }
        ((HomeTitleHolder) holderAt(home, t)).rlTitle.performClick();
        // Robolectric only records the intent the tap started, so the group screen has to be
        // launched from it by hand.
        Intent groupIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductGroupActivity.class.getName(), groupIntent.getComponent().getClassName());
        ProductGroupActivity group = launch(groupIntent);
        // The group lists p1001 to p1004 in that order, and its first product, p1001, is the one
        // added twice.
        assertEquals(Arrays.asList("p1001", "p1002", "p1003", "p1004"), addFirstTwice(group));
        assertEquals("2", ((TextView) group.findViewById(R.id.shopping_cart_num)).getText().toString());
        // The two taps also reach the global product map, so the count lives outside the screen.
        assertEquals(2, GlobalParams.productMap.get("p1001").getCount());
        // its cart needs a login
        group.findViewById(R.id.shopping_cart).performClick();
        // With no login yet, the cart button starts the login screen instead of the cart.
        assertEquals(LoginActivity.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());

        // a category icon opens its promotion area
        Intent beer = tapHomeIcon(main, "BEER");
        assertEquals(PromotionAreaActivity.class.getName(), beer.getComponent().getClassName());
        assertEquals("啤酒", beer.getStringExtra("mobile_category_name"));
        PromotionAreaActivity promotion = launch(beer);
        assertEquals(Arrays.asList("p2001", "p2002"), addFirstTwice(promotion));
        // The badge counts the whole cart, not just this zone: 2 from the group plus 2 here gives
        // 4.
        assertEquals("4", ((TextView) promotion.findViewById(R.id.shopping_cart_num)).getText().toString());
        // The login is set only now, which lets the next cart tap open the cart itself.
        loggedIn("c1001", "13800138000");
        promotion.findViewById(R.id.shopping_cart).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(promotion).getNextStartedActivity().getComponent().getClassName());

        // the group purchase icon opens the bundles
        Intent bundles = tapHomeIcon(main, "GROUP_PURCHASE");
        assertEquals(GroupPurchaseActivity.class.getName(), bundles.getComponent().getClassName());
        final GroupPurchaseActivity purchase = launch(bundles);
        final ExpandableListView groups = (ExpandableListView) purchase.findViewById(R.id.expandable_listview);
        // The bundles come from the server, so the wait lasts until an adapter is set and holds
        // exactly one bundle group; the null check covers the time before the reply.
        until(new Condition() {
            @Override
            public boolean holds() {
                return groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 1;
            }
        });
        // A fresh, collapsed group row from the adapter, used to read the bundle name and press
        // its add button.
        View row = groups.getExpandableListAdapter().getGroupView(0, false, null, groups);
        assertEquals("泸州老窖特曲 聚会套餐", ((TextView) row.findViewById(R.id.group_product_name)).getText().toString());
        assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(0));
        row.findViewById(R.id.add).performClick();
        // One tap on the bundle's add raises the badge by one, from 4 to 5, and puts p1004 among
        // the cart products.
        assertEquals("5", ((TextView) purchase.findViewById(R.id.shopping_cart_num)).getText().toString());
        assertTrue(GlobalParams.shoppingProduct.contains("p1004"));
        // Clicking the bundle group opens the details of p1004, which is passed in the product
        // extra.
        groups.performItemClick(row, 0, 0);
        Intent detail = shadowOf(purchase).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1004", detail.getStringExtra("product"));
    }
}
