/*
 * Runs SplashActivity under Robolectric and checks which activity it starts next, under different
 * SPUtils and GlobalParams settings. startFromSplash builds a fresh splash on every call and
 * returns the intent it started. A test can therefore start twice and see what the first start
 * stored. The branches covered are the intro on first launch, MainActivity with a located store, a
 * downloaded splash image, the nation password gate and a failed city lookup.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.ShopTest;
import com.h2y.android.shop.activity.model.SplashScreen;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.Fragment.FragmentHome2;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, from the launcher SplashActivity to MainActivity, and the branches on the way.
 */
public class StartTest extends ShopTest {

    private Intent startFromSplash() throws Exception {
        // setup() takes the activity through create, start and resume, so whatever it starts in
        // those steps is queued for nextStarted.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return nextStarted(splash);
    }

    @Test
    public void startLocatesTheStoreAndOpensMainWithItsTabs() throws Exception {
        // Marks the intro as seen; without this, splash goes to SlideActivity, as the first-launch
        // test shows.
        SPUtils.setFirst(app, false);
        Intent next = startFromSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The store lookup answered with the store of the city the location setting gives
        assertEquals("深圳市", GlobalParams.currentCity.getCity());
        // The located city's id becomes STORE_ID and is also saved through SPUtils.
        assertEquals(GlobalParams.currentCity.get_id(), GlobalParams.STORE_ID);
        assertEquals(GlobalParams.STORE_ID, SPUtils.getCurrentCity(app).get_id());
        // Calling contains on the log's toString matches the path anywhere in any logged request.
        assertTrue(server().requests().toString().contains("/api/v1/city/current_city"));

        MainActivity main = launch(next);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof FragmentHome2);
        assertNotNull(main.getTotal_count());
        main.findViewById(R.id.tab_find).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.find_grid).getVisibility());
    }

    @Test
    public void firstLaunchShowsTheIntroOnce() throws Exception {
        // Without setFirst the default counts as a first launch, and the flag is cleared once the
        // intro has been chosen.
        assertEquals(SlideActivity.class.getName(), startFromSplash().getComponent().getClassName());
        assertFalse(SPUtils.isFirst(app));
    }

    @Test
    public void aStoredSplashImageIsShownBeforeMain() throws Exception {
        SPUtils.setFirst(app, false);
        startFromSplash();
        // The splash screen's image is downloaded in the background; once it is there, the next start shows it
        until(new Condition() {
            @Override
            public boolean holds() {
                return SPUtils.getDownloadSplashImage(app) != null;
            }
        });
        SplashScreen splash = SPUtils.getDownloadSplashImage(app);
        // The image file is stored under files/splash with the slashes removed from its path, so
        // "a/b.jpg" becomes splash/ab.jpg.
        assertTrue(new File(app.getFilesDir(), "splash/" + splash.getImg().replace("/", "")).isFile());
        // The second start finds the stored image and goes to the splash screen activity instead
        // of MainActivity.
        assertEquals(SplashScreenActivity.class.getName(), startFromSplash().getComponent().getClassName());
    }

    @Test
    public void countryVersionAsksForTheNationPassword() throws Exception {
        GlobalParams.isCountryVersion = true;
        SPUtils.setFirst(app, false);
        Intent next = startFromSplash();
        assertEquals(NationPasswordActivity.class.getName(), next.getComponent().getClassName());
        NationPasswordActivity gate = launch(next);
        EditText password = (EditText) gate.findViewById(R.id.password);
        Button ok = (Button) gate.findViewById(R.id.ok);

        password.setText("wrong");
        ok.performClick();
        // A wrong password starts nothing and puts the error on the field.
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertEquals("密码错误!", password.getError().toString());

        // The gate must accept the password with spaces around it.
        password.setText(" shop2017 ");
        ok.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedCityLookupStillReachesMain() throws Exception {
        SPUtils.setFirst(app, false);
        // Writes a location file whose province, city and district name no known city, then points
        // the system property at it.
        File nowhere = File.createTempFile("nowhere", ".properties");
        java.nio.file.Files.write(nowhere.toPath(), ("locType=161\nlatitude=1\nlongitude=1\naddress=xx\nprovince=无\ncity=无\ndistrict=无\n")
                .getBytes("UTF-8"));
        System.setProperty("baidu.location.file", nowhere.getPath());
        try {
            assertEquals(MainActivity.class.getName(), startFromSplash().getComponent().getClassName());
            // The failed lookup leaves STORE_ID empty, but the start still reaches MainActivity.
            assertEquals("", GlobalParams.STORE_ID);
        } finally {
            // Cleared in finally, so later tests read the default location even if an assertion
            // fails.
            System.clearProperty("baidu.location.file");
        }
    }
}
