package com.h2y.android.shop.activity.account;

import android.app.Activity;
import android.content.Intent;

import com.h2y.android.shop.activity.R;


import com.h2y.android.shop.activity.ShopTest;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.SplashActivity;

import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The way into the account screens: the app's start to MainActivity, then the Me tab (PersonalFragment) and one of
 * its rows; plus waits on what the app starts, shows and sends.
 */
abstract class AccountTest extends ShopTest {
    protected MainActivity main;

    /** SplashActivity to MainActivity, then the Me tab. */
    protected MainActivity openMe() throws Exception {
        main = launchMain();
        main.findViewById(R.id.tab_me).performClick();
        return main;
    }

    /** Taps a row of the Me tab and returns the screen it starts. */
    protected Intent tapOnMe(int rowId, Class<?> screen) throws Exception {
        main.findViewById(rowId).performClick();
        return started(main, screen);
    }

    /** Waits for the activity to start the given screen (other starts are passed over). */
    protected static Intent started(final Activity activity, final Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        until(new Condition() {
            @Override
            public boolean holds() {
                Intent i;
                while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                        found[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** Waits for a toast with this text. */
    protected static void toast(final String text) throws Exception {
        until(new Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Waits for a request to the path, and returns its log line. */
    protected static String request(final String path) throws Exception {
        final String[] line = new String[1];
        until(new Condition() {
            @Override
            public boolean holds() {
                for (String l : server().requests()) {
                    if (l.contains(path)) {
                        line[0] = l;
                    }
                }
                return line[0] != null;
            }
        });
        return line[0];
    }

    protected static int count(String path) {
        int n = 0;
        for (String l : server().requests()) {
            if (l.contains(path)) {
                n++;
            }
        }
        return n;
    }
}
