package com.h2y.android.shop.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.h2y.android.shop.activity.model.User;
import com.h2y.android.shop.activity.utils.SPUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import shopserver.ShopServer;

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
    public void resetServerAndApp() {
        server().reset();
        app = RuntimeEnvironment.getApplication();
        GlobalParams.STORE_ID = "";
        GlobalParams.currentCity = null;
        GlobalParams.currentAddress = null;
        GlobalParams.isCountryVersion = false;
        GlobalParams.productMap.clear();
        GlobalParams.shoppingProduct.clear();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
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
