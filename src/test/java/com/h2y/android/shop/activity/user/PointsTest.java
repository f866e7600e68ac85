/*
 * Covers UserIntegralActivity, reached from the "me" tab, and the referral screen it leads to.
 * rows turns the list adapter into "memo quantity" strings and keeps only Integral items of type
 * 0, so month headers drop out. The tests poll with until before asserting anything. Three
 * customers cover a seeded log, an empty log that is not an error, and an unknown customer who
 * gets the error view.
 */
package com.h2y.android.shop.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.CustomerInfo;
import com.h2y.android.shop.activity.model.Integral;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.RecommendPoliteActivity;
import com.h2y.android.shop.activity.view.UserIntegralActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The points screen, and refer a friend.
 */
public class PointsTest extends UserFlow {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The log rows the list shows, without the month headers. */
    private static List<String> rows(UserIntegralActivity points) {
        ListAdapter adapter = ((ListView) points.findViewById(R.id.xlv_integral)).getAdapter();
        List<String> l = new ArrayList<>();
        // The null check sits in the loop condition, so a list with no adapter yet gives an empty
        // result and the caller keeps polling instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Only type 0 items count: for a list of header, row, row this yields two strings such
            // as "购物获得 250".
            if (item instanceof Integral && ((Integral) item).getType() == 0) {
                l.add(((Integral) item).getMemo() + " " + ((Integral) item).getQuantity());
            }
        }
        return l;
    }

    private UserIntegralActivity openPoints(MainActivity main) throws Exception {
        click(main.findViewById(R.id.ll_user_integral));
        return launch(nextStarted(main));
    }

    @Test
    public void pointsShowTheBalanceAndTheLogNewestFirstAndLeadToReferral() throws Exception {
        loggedIn(CUSTOMER, MOBILE);
        MainActivity main = startOnMe();
        // The points entry is tapped only once the tab has sent its customerInfo request.
        until(new Condition() {
            @Override
            public boolean holds() {
                return requestWith("customerInfo") != null;
            }
        });
        final UserIntegralActivity points = openPoints(main);
        until(new Condition() {
            @Override
            public boolean holds() {
                // The log and the balance are waited on separately, because either one can be
                // filled first.
                return !rows(points).isEmpty() && text(points, R.id.tv_integral).length() > 0;
            }
        });
        assertEquals("500", text(points, R.id.tv_integral));
        assertEquals("小明", text(points, R.id.tv_user_nickname));
        List<String> rows = rows(points);
        // The whole list is compared as one string to fix the order, newest first; the quantities
        // add up to the balance: 300 + 250 - 50 = 500.
        assertEquals("[积分抵现 -50, 购物获得 250, 注册赠送 300]", rows.toString());

        click(points.findViewById(R.id.ll_goto_recommend));
        Intent next = nextStarted(points);
        assertStarted(RecommendPoliteActivity.class, next);
        final RecommendPoliteActivity refer = launch(next);
        until(new Condition() {
            @Override
            public boolean holds() {
                return "100".equals(text(refer, R.id.tv_count_given));
            }
        });
        assertEquals("50", text(refer, R.id.tv_count_get));
        // The referral counts follow a share_info request, and that request must carry the
        // logged-in customer's id.
        assertTrue(requestWith("shareIntegral/share_info").contains("customer_id=" + CUSTOMER));
        click(refer.findViewById(R.id.btn_recommend_polite_share));
        assertNotNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void aCustomerWithoutPointsSeesAnEmptyLogNotAnError() throws Exception {
        loggedIn("c1002", "13900139000");
        MainActivity main = startOnMe();
        final UserIntegralActivity points = openPoints(main);
        until(new Condition() {
            @Override
            public boolean holds() {
                // The load-more footer's final text means paging has finished, which separates an
                // empty result from one that is still loading.
                return "已经加载全部积分数据".equals(text(points, R.id.tv_loadmore));
            }
        });
        assertEquals("0", text(points, R.id.tv_integral));
        // The error view stays hidden, because an empty log is a normal state.
        assertEquals(View.GONE, points.findViewById(R.id.empty).getVisibility());
        assertTrue(rows(points).isEmpty());
    }

    @Test
    public void anUnknownCustomerGetsTheErrorView() throws Exception {
        loggedIn("nobody", "13000000000");
        Intent intent = new Intent(app, UserIntegralActivity.class);
        // Launched directly with an empty CustomerInfo instead of through the "me" tab.
        intent.putExtra("customerInfo", new CustomerInfo());
        final UserIntegralActivity points = launch(intent);
        until(new Condition() {
            @Override
            public boolean holds() {
                return points.findViewById(R.id.empty).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, points.findViewById(R.id.xlv_integral).getVisibility());
        // The balance stays blank rather than "0", which tells a failed load apart from an account
        // with no points.
        assertEquals("", text(points, R.id.tv_integral));
    }
}
