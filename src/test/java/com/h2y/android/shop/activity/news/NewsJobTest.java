package com.h2y.android.shop.activity.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.ShopTest;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.SplashActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;

/**
 * Helpers for the tests of the top-up, news, web page and push jobs: the start from SplashActivity to MainActivity
 * with the home page loaded, and waiting for server calls.
 */
public abstract class NewsJobTest extends ShopTest {

    protected MainActivity startMain() throws Exception {
        SPUtils.setFirst(app, false);
        Intent next = nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = launch(next);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleview);
        until(new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 1 && list.getChildCount() > 0;
            }
        });
        return main;
    }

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
