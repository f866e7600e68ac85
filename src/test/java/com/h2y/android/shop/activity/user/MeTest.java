/*
 * Drives MainActivity's "me" tab through the UserFlow helpers. A logged-in run waits for the
 * profile and counts to arrive, then checks each badge, the service phone dialog and where three
 * entries lead. A logged-out run checks that every guarded entry starts LoginActivity and that no
 * profile or count request ever reaches the server log.
 */
package com.h2y.android.shop.activity.user;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.EmptyHtmlActivity;
import com.h2y.android.shop.activity.view.LoginActivity;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.MyAccountActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "me" tab of MainActivity: profile, badge counts, the service phone dialog and its entries.
 */
public class MeTest extends UserFlow {

    /**
     * Reads a TextView's current text; the cast throws ClassCastException if the id names another
     * kind of view.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void meShowsTheCustomerTheBadgesAndOpensItsEntries() throws Exception {
        loggedIn(CUSTOMER, MOBILE);
        final MainActivity main = startOnMe();
        // Nickname and coupon count are both polled before anything else is read, because
        // asserting straight after startOnMe could still see the layout's defaults.
        until(new Condition() {
            @Override
            public boolean holds() {
                return "小明".equals(text(main, R.id.tv_nickname)) && "3".equals(text(main, R.id.tv_coupon_num));
            }
        });
        assertEquals(MOBILE, text(main, R.id.tv_mobile));
        assertEquals("1", text(main, R.id.tv_order_get_num));     // the seed order in delivery
        assertEquals("1", text(main, R.id.tv_wine_quan_num));     // one gift ticket not yet shared
        // The pay badge is hidden, not shown with "0", when nothing is unpaid.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_order_pay_num).getVisibility());
        assertEquals("400-800-8888", text(main, R.id.tv_sever_tel));

        // The permission is granted before the tap; getLatestDialog then returns whatever dialog
        // was shown last, so the dialog read here must be the one this tap opened.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(main.findViewById(R.id.ll_custom_server));
        Dialog phones = ShadowDialog.getLatestDialog();
        assertEquals("0755-86000000", ((TextView) phones.findViewById(R.id.tv_telephone_local)).getText().toString());
        assertEquals("400-800-8888", ((TextView) phones.findViewById(R.id.tv_telephone_national)).getText().toString());
        click(phones.findViewById(R.id.tv_telephone_cancel));

        click(main.findViewById(R.id.ll_jiuyunda));
        // Each entry is checked right after its own click, so every queued intent is matched to
        // the row that started it.
        Intent link = nextStarted(main);
        assertStarted(EmptyHtmlActivity.class, link);
        assertEquals("https://www.shop.example/yqx/index.html", link.getStringExtra("url"));

        click(main.findViewById(R.id.ll_coupon));
        assertStarted(MyAccountActivity.class, nextStarted(main));
    }

    @Test
    public void loggedOutTheEntriesAskForTheLoginAndNoCountsAreShown() throws Exception {
        MainActivity main = startOnMe();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login).getVisibility());
        assertEquals("0", text(main, R.id.tv_num_footmark));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_coupon_num).getVisibility());
        // nextStarted runs once per tap, so five LoginActivity intents are used up one by one; an
        // entry that opened its own screen fails on its own iteration.
        for (int entry : new int[]{R.id.ll_coupon, R.id.ll_ticket, R.id.ll_share, R.id.ll_user_integral, R.id.ll_order_all}) {
            click(main.findViewById(entry));
            assertStarted(LoginActivity.class, nextStarted(main));
        }
        // requestWith scans the whole log, so null means neither request was made at any point in
        // this test.
        assertNull(requestWith("my_info_count"));
        assertNull(requestWith("customerInfo"));
    }
}
