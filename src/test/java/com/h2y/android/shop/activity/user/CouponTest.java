/*
 * Checks the logged-in customer's coupons screen against the mock server: the counts on its three
 * tabs, the number of rows in the unused list, the link to the description page, and what a tap on
 * a coupon row starts. openCoupons opens the screen from the Me tab and waits for the server's
 * counts, and list reaches each tab's ListView through the fragment manager.
 */
package com.h2y.android.shop.activity.user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.RadioButton;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.AccountWebActivity;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.MyAccountActivity;
import com.h2y.android.shop.activity.view.ProductGroupActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coupons screen with its three tabs, the description page and what a coupon tap opens.
 */
public class CouponTest extends UserFlow {

    private MyAccountActivity openCoupons() throws Exception {
        loggedIn(CUSTOMER, MOBILE);
        MainActivity main = startOnMe();
        click(main.findViewById(R.id.ll_coupon));
        final MyAccountActivity coupons = launch(nextStarted(main));
        // The tab labels only gain a count in brackets once the server has answered, so a '('
        // shows that the data has loaded.
        until(new Condition() {
            @Override
            public boolean holds() {
                return ((RadioButton) coupons.findViewById(R.id.rb_no_use)).getText().toString().contains("(");
            }
        });
        return coupons;
    }

    private static ListView list(MyAccountActivity coupons, int tab) {
        // Takes fragments by index, 0 for unused and 1 for expired, in the order the fragment
        // manager holds them; their views must already exist.
        List<Fragment> fragments = coupons.getSupportFragmentManager().getFragments();
        return (ListView) fragments.get(tab).getView().findViewById(R.id.listview);
    }

    @Test
    public void couponsAreSortedIntoTheirTabsAndTheDescriptionOpens() throws Exception {
        MyAccountActivity coupons = openCoupons();
        assertEquals("未使用 (3)", ((RadioButton) coupons.findViewById(R.id.rb_no_use)).getText().toString());
        assertEquals("已过期 (1)", ((RadioButton) coupons.findViewById(R.id.rb_overdue)).getText().toString());
        assertEquals("已使用 (0)", ((RadioButton) coupons.findViewById(R.id.rb_use)).getText().toString());
        ListView unused = list(coupons, 0);
        // The adapter count includes header and footer rows, so these are subtracted to count only
        // coupons.
        assertEquals(3, unused.getAdapter().getCount() - unused.getHeaderViewsCount() - unused.getFooterViewsCount());

        click(coupons.findViewById(R.id.history_tv));
        Intent web = nextStarted(coupons);
        assertStarted(AccountWebActivity.class, web);
        assertEquals("https://www.shop.example/coupon_desc.html", web.getStringExtra("url_desc"));
    }

    @Test
    public void anUnusedCouponOpensWhereItCanBeSpentAnExpiredOneNothing() throws Exception {
        MyAccountActivity coupons = openCoupons();
        // the list's first row is its pull-to-refresh header: cp1 (skip_flag 0) is row 1, cp3 (skip_flag 1) row 3
        ListView unused = list(coupons, 0);
        // The first unused coupon starts the main screen with a coupon_id extra.
        unused.performItemClick(null, 1, 0);
        Intent home = shadowOf(coupons).getNextStartedActivity();
        assertStarted(MainActivity.class, home);
        assertEquals("coupon_id", home.getStringExtra("coupon_id"));
        // The third unused coupon opens a product group with its own id, cp3.
        unused.performItemClick(null, 3, 0);
        Intent group = shadowOf(coupons).getNextStartedActivity();
        assertStarted(ProductGroupActivity.class, group);
        assertEquals("cp3", group.getStringExtra("id"));

        // A tap on an expired coupon starts nothing.
        list(coupons, 1).performItemClick(null, 1, 0);
        assertNull(shadowOf(coupons).getNextStartedActivity());
    }
}
