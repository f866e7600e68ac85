package com.h2y.android.shop.activity.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.ProductCategory;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.ProductDetailsActivity;
import com.h2y.android.shop.activity.view.Fragment.FragmentProductCategory;
import com.h2y.android.shop.activity.view.SearchActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 分类 tab (FragmentProductCategory) with its title list and filter grid.
 */
public class CategoryTest extends ShopJobTest {

    /** The product ids the list shows (its items after the pull-to-refresh header). */
    private static List<String> shown(ListView list) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof String) {
                ids.add((String) list.getItemAtPosition(i));
            }
        }
        return ids;
    }

    @Test
    public void categoryTabFiltersByBrandAndOpensTheProduct() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.tab_category).performClick();
        final ListView products = (ListView) main.findViewById(R.id.list_product);
        until(new Condition() {
            @Override
            public boolean holds() {
                return !shown(products).isEmpty();
            }
        });
        // the first title is 白酒 and lists its online products
        assertEquals(Arrays.asList("p1001", "p1002", "p1003", "p1004"), shown(products));
        ListView titles = (ListView) main.findViewById(R.id.list_title);
        assertEquals(6, titles.getAdapter().getCount());

        // 品牌 opens the grid of brands; choosing 茅台 leaves its product only
        ViewGroup filters = (ViewGroup) main.findViewById(R.id.category);
        assertEquals(3, filters.getChildCount());
        chooseMoutai(main);
        assertEquals(Arrays.asList("p1002"), shown(products));

        // another title shows its products, the filters reset
        titles.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("p2001", "p2002"), shown(products));

        products.performItemClick(null, 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p2001", detail.getStringExtra("product"));

        // the box that reads 搜索商品 opens the search
        View category = (View) ((View) titles.getParent()).getParent().getParent();
        TextView search = (TextView) category.findViewById(R.id.title);
        assertEquals("搜索商品", search.getText().toString());
        search.performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a pull to refresh on the second title shows the first again, and 茅台 filters the first's products
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentProductCategory) {
                ((FragmentProductCategory) fragment).onRefresh();
            }
        }
        until(new Condition() {
            @Override
            public boolean holds() {
                return calls("/api/v2/product/product_list") == 2;
            }
        });
        settle();
        assertEquals(Arrays.asList("p1001", "p1002", "p1003", "p1004"), shown(products));
        chooseMoutai(main);
        assertEquals(Arrays.asList("p1002"), shown(products));
    }

    /** Opens the 品牌 filter's grid and chooses 茅台. */
    private static void chooseMoutai(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.category)).getChildAt(1).performClick();
        GridView grid = (GridView) main.findViewById(R.id.pop_gridview);
        int moutai = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("茅台".equals(((ProductCategory.DataBean) grid.getAdapter().getItem(i)).getName())) {
                moutai = i;
            }
        }
        grid.performItemClick(null, moutai, moutai);
    }
}
