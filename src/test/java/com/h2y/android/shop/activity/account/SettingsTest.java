/*
 * Tests for the settings screen: logout, clearing the cache, the help page, and the rows a guest
 * sees. The logout test fills the cart first, so that it can check the cart is emptied. It then
 * passes the settings result back to the main screen, to check that the main screen goes to the
 * home tab. findShown reports which fragment of the main screen is visible.
 */
package com.h2y.android.shop.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.view.EmptyHtmlActivity;
import com.h2y.android.shop.activity.view.Fragment.FragmentHome2;
import com.h2y.android.shop.activity.view.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings: logout, the image cache, the help page, and what a guest sees.
 */
public class SettingsTest extends AccountTest {

    @Test
    public void logoutSignsOutEmptiesTheCartAndGoesHome() throws Exception {
        // A product with stock in productMap is needed before addToShoppingCart will accept it.
        // The cart must be non-empty, so that the checks after logout show that logout cleared it.
        loggedIn("c1001", "13800138000");
        Product wine = new Product();
        wine.setId("p1001");
        wine.setStock(50);
        GlobalParams.productMap.put("p1001", wine);
        assertTrue(ShoppingCartUtil.addToShoppingCart("p1001"));
        openMe();
        final SettingsActivity settings = launch(tapOnMe(R.id.setting, SettingsActivity.class));
        settings.findViewById(R.id.logout).performClick();
        until(new Condition() {
            @Override
            public boolean holds() {
                return settings.isFinishing();
            }
        });
        assertTrue(request("/api/v1/customer/logout").contains("customer_id=c1001"));
        // The channel id must not be empty, or the next check would pass on a bare "channel_id=".
        assertFalse(SPUtils.getChannelId(app).isEmpty());
        assertTrue(request("/api/v1/customer/logout").contains("channel_id=" + SPUtils.getChannelId(app)));
        assertNull(SPUtils.getCurrentUser(app));
        assertTrue(GlobalParams.shoppingProduct.isEmpty());
        assertEquals(0, ShoppingCartUtil.getShoppingCartCount());
        // The logout must clear the stored user, the cart list and the cart count, and finish with
        // result code 997.
        assertEquals(997, shadowOf(settings).getResultCode());

        // The settings result is delivered by hand to the main screen as the answer to the
        // activity it started; code 997 must make it show the home fragment.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 997, null);
        assertTrue(findShown() instanceof FragmentHome2);
    }

    /**
     * Returns the first fragment that is not hidden, in the manager's order, or null if all are
     * hidden or there are none.
     */
    private android.support.v4.app.Fragment findShown() {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void cacheIsClearedAndHelpOpens() throws Exception {
        loggedIn("c1001", "13800138000");
        SettingsActivity settings = launch(new Intent(app, SettingsActivity.class));
        settings.findViewById(R.id.clean_cache).performClick();
        // The cache is cleared only after the positive button of the confirm dialog is tapped, and
        // the success toast confirms it.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("清除缓存成功");

        settings.findViewById(R.id.ll_help_center).performClick();
        Intent help = started(settings, EmptyHtmlActivity.class);
        assertEquals("https://www.shop.example/help.html", help.getStringExtra("url"));
    }

    @Test
    public void aGuestHasNoLogoutOrPasswordRows() throws Exception {
        // Nobody is logged in here, so the screen must hide both the logout row and the password
        // row.
        SettingsActivity settings = launch(new Intent(app, SettingsActivity.class));
        assertEquals(View.GONE, settings.findViewById(R.id.logout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.pwd_manager).getVisibility());
    }
}
