package com.h2y.android.shop.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.h2y.android.shop.activity.db.shoppingcart.ShoppingCartSQLOperateImpl;
import com.h2y.android.shop.activity.model.ChannelManage;
import com.h2y.android.shop.activity.model.User;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.view.Fragment.CollectionFragmentsFactory;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.SplashActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server replacement is reset before each test, the app's global state is cleared,
 * and the helpers below drive the main looper while the app talks to the server.
 */
@RunWith(ShopTestRunner.class)
public abstract class ShopTest {
    protected Application app;

    @Before
    public void resetServerAndApp() throws Exception {
        server().reset();
        app = RuntimeEnvironment.getApplication();
        GlobalParams.STORE_ID = "";
        GlobalParams.currentCity = null;
        GlobalParams.currentAddress = null;
        GlobalParams.isCountryVersion = false;
        GlobalParams.productMap.clear();
        GlobalParams.shoppingProduct.clear();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        freshProcess();
    }

    /**
     * A test JVM keeps the app's static fields from one test's application to the next, where a device starts a fresh
     * process: the cart table helper, the progress dialog, the news channel store and the favourites tabs are made
     * again for this test's application, and ButterKnife's click debounce switch (turned back on by a post that an
     * earlier test's looper may have dropped) is on.
     */
    private void freshProcess() throws Exception {
        setStatic(ShoppingCartUtil.class, "sqlOperate", new ShoppingCartSQLOperateImpl(app));
        setStatic(PromptManager.class, "dialog", null);
        clicksEnabled();
        ChannelManage.channelManage = null;
        CollectionFragmentsFactory.clearFragment();
    }

    /** ButterKnife's click debounce switch on, as the task it posts on the clicked view would set it. */
    protected static void clicksEnabled() throws Exception {
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static ShopServer server() {
        return ShopTestRunner.server;
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s of real time. */
    protected static void until(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        until(new Condition() {
            @Override
            public boolean holds() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        assertNotNull(controller.get());
        return controller.get();
    }

    /** The program's start: the launcher SplashActivity (intro already seen) to MainActivity. */
    protected MainActivity launchMain() throws Exception {
        SPUtils.setFirst(app, false);
        Intent next = nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return launch(next);
    }

    /** The program's start to MainActivity, with the home page loaded. */
    protected MainActivity startMain() throws Exception {
        MainActivity main = launchMain();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleview);
        until(new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 1 && list.getChildCount() > 0;
            }
        });
        return main;
    }

    /** The customer as the login screen stores it. */
    protected void loggedIn(String id, String mobile) {
        User user = new User();
        user.setId(id);
        user.setMobile(mobile);
        SPUtils.setCurrentUser(app, user);
    }

    protected interface Condition {
        boolean holds() throws Exception;
    }
}
