package com.h2y.android.shop.activity.news;

import android.view.View;

import com.h2y.android.shop.activity.ShopTest;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.SplashActivity;





/**
 * Helpers for the tests of the top-up, news, web page and push jobs: the start from SplashActivity to MainActivity
 * with the home page loaded, and waiting for server calls.
 */
public abstract class NewsJobTest extends ShopTest {

    /** Waits until the server has had as many calls holding the text. */
    protected static void called(final String text, final int times) throws Exception {
        until(new Condition() {
            @Override
            public boolean holds() {
                return calls(text) >= times;
            }
        });
    }

    protected static void called(String text) throws Exception {
        called(text, 1);
    }

    protected static int calls(String text) {
        int n = 0;
        for (String line : server().requests()) {
            n += line.contains(text) ? 1 : 0;
        }
        return n;
    }

    /**
     * Clicks a view. ButterKnife's click listeners ignore a click until the looper has run after the last one; a
     * test's last click can leave that state behind for the next test, so it is cleared first.
     */
    protected static void click(View v) throws Exception {
        clicksEnabled();
        v.performClick();
    }

    /** Runs the main looper for a moment, for answers already on their way. */
    protected static void settle() throws Exception {
        final long end = System.currentTimeMillis() + 300;
        until(new Condition() {
            @Override
            public boolean holds() {
                return System.currentTimeMillis() > end;
            }
        });
    }
}
