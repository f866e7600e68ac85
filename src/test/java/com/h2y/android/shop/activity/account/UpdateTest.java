/*
 * Tests for the version check on the about screen and the download that follows. The first test
 * goes from the check, through the update offer and the download screen, to an APK file on disk.
 * Each screen's result is passed back by hand to the screen that started it. The second test
 * raises the installed version to the server's version, so the check only shows a message and
 * starts nothing.
 */
package com.h2y.android.shop.activity.account;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.h2y.android.shop.activity.ConstantValue;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.AppUpdateInfo;
import com.h2y.android.shop.activity.view.AboutUsActivity;
import com.h2y.android.shop.activity.view.DownLoadDialog;
import com.h2y.android.shop.activity.view.SettingsActivity;
import com.h2y.android.shop.activity.view.UpdateDialog;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About and update: the version check offers a newer version, the download counter counts the download,
 * DownloadThread fetches the APK and returns it for the installer; a version that is not newer is only a message.
 */
public class UpdateTest extends AccountTest {

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        loggedIn("c1001", "13800138000");
        openMe();
        SettingsActivity settings = launch(tapOnMe(R.id.setting, SettingsActivity.class));
        settings.findViewById(R.id.about_us).performClick();
        final AboutUsActivity about = launch(started(settings, AboutUsActivity.class));
        about.findViewById(R.id.tv_check).performClick();
        Intent offer = started(about, UpdateDialog.class);
        // The check sends the installed version code, 1 here, and the server answers with version
        // 250, which is newer, so the offer screen starts.
        assertTrue(request("/api/v2/app_upgrade/app_upgrade_detection").contains("version_code=1"));
        AppUpdateInfo info = (AppUpdateInfo) offer.getSerializableExtra("updateInfo");
        assertEquals(250, info.getVersion_code());

        UpdateDialog dialog = launch(offer);
        // Choosing update closes the offer with UPDATE_NORMAL and must also report a download to
        // the count endpoint for v250.
        dialog.findViewById(R.id.update).performClick();
        assertEquals(UpdateDialog.UPDATE_NORMAL, shadowOf(dialog).getResultCode());
        request("/api/v2/app_upgrade/update_app_download_count?id=v250");
        // The offer's result and result intent are handed back to the about screen, which must
        // then start the download screen.
        shadowOf(about).receiveResult(offer, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());

        Intent download = started(about, DownLoadDialog.class);
        final DownLoadDialog progress = launch(download);
        until(new Condition() {
            @Override
            public boolean holds() {
                return progress.isFinishing();
            }
        });
        // The download screen finishes by itself with RESULT_OK, and its result intent names the
        // file saved under ConstantValue.APP_PATH.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(progress).getResultCode());
        String appName = shadowOf(progress).getResultIntent().getStringExtra("appName");
        assertEquals("jiuyunda_2.5.0.apk", appName);
        File apk = new File(ConstantValue.APP_PATH, appName);
        // The APK is a zip archive. Reading AndroidManifest.xml as its first entry shows that a
        // full package was written, not an empty or cut-off file.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
            assertEquals("AndroidManifest.xml", zip.getNextEntry().getName());
        }

        // Handing it to AboutUsActivity (request 151) starts the installer and then ends the process
        // (killProcess, System.exit), which would end the test JVM too; that last step is not run here.
    }

    @Test
    public void aVersionThatIsNotNewerIsOnlyAMessage() throws Exception {
        // Setting the installed versionCode to 250, the same as the server's, makes the check find
        // nothing newer.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = 250;
        AboutUsActivity about = launch(new Intent(app, AboutUsActivity.class));
        about.findViewById(R.id.tv_check).performClick();
        toast("当前已是最新版本");
        assertNull(shadowOf(about).getNextStartedActivity());
    }
}
