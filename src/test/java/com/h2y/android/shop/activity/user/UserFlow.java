package com.h2y.android.shop.activity.user;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.ShopTest;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.SplashActivity;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the login and "me" jobs' tests: the program started from SplashActivity to MainActivity, its
 * "me" tab, the server's request log and the last toast.
 */
public abstract class UserFlow extends ShopTest {

    protected static final String CUSTOMER = "c1001";
    protected static final String MOBILE = "13800138000";
    protected static final String STORE = "5535b320e2d173aa428b4561";

    /** A tap, and the main looper run so the next tap is taken. */
    protected static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the launcher to MainActivity with its "me" tab shown. */
    protected MainActivity startOnMe() throws Exception {
        final MainActivity main = launchMain();
        main.findViewById(R.id.tab_me).performClick();
        until(new Condition() {
            @Override
            public boolean holds() {
                return main.findViewById(R.id.tv_mobile) != null;
            }
        });
        return main;
    }

    /** Waits until the server has seen a request whose log line contains the text, and returns that line. */
    protected static String untilRequest(final String text) throws Exception {
        until(new Condition() {
            @Override
            public boolean holds() {
                return requestWith(text) != null;
            }
        });
        return requestWith(text);
    }

    /** The last logged request containing the text, or null. */
    protected static String requestWith(String text) {
        String found = null;
        for (String line : server().requests()) {
            if (line.contains(text)) {
                found = line;
            }
        }
        return found;
    }

    protected static void untilToast(final String text) throws Exception {
        try {
            until(new Condition() {
                @Override
                public boolean holds() {
                    return text.equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\", last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    protected static void assertStarted(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }
}
