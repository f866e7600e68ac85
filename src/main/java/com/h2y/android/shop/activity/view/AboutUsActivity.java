/*
 * Shows the about screen: the version name, a share QR code for the logged-in customer, a manual
 * update check, and a hidden nine-tap toggle on an image that flips a stored boolean preference.
 * The update path runs as a chain. checkUpdate sends the request, and checkUpdateCallBack opens
 * UpdateDialog with request 150 when the server reports a higher version code. onActivityResult
 * turns result 100 or 101 into a DownLoadDialog with request 151. An OK result from that dialog
 * installs the downloaded APK and ends the process.
 */
package com.h2y.android.shop.activity.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.ConstantValue;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.AppUpdateInfo;
import com.h2y.android.shop.activity.model.User;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;

import java.io.File;
import java.util.HashMap;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    TextView titleTxt;

    TextView rightTxt;

    TextView version;

    ImageView ivQrCode;

    TextView tvCheck;

    /**
     * Called by the bound back view's click listener.
     */
    void onBack() {
        finish();
    }

    /**
     * Tap times in uptime milliseconds, oldest first. Each click shifts them left, so mHits[0]
     * holds the ninth most recent tap and stays 0 until nine taps have been made.
     */
    long[] mHits = new long[9];

    @Override
    public void setContent() {
        setContentView(R.layout.activity_about_us);
    }

    private ImageView jyd_img;

    /**
     * Read once in init from the stored preference. 0 means a nine-tap run turns the preference
     * on, 1 means it turns it off.
     */
    private int flag = 0;
    /**
     * Sends the update-check request in checkUpdate.
     */
    private OkHttpData data;

    @Override
    public void init() {
        titleTxt.setText("关于");
        rightTxt.setVisibility(View.INVISIBLE);
        String versionName = ActivityUtil.getVersionName(context);
        version.setText("版本" + versionName);

        // The QR image is loaded only when a current user is stored, because the customer id is
        // embedded in the share URL it encodes.
        if (SPUtils.getCurrentUser(context) != null) {
            qrCodeUrl = "https://www.shop.example/common/create_qrcode_image?qrcode_url=https://www.shop.example/api/v1/share_integrals/share?shared_customer_id=" + SPUtils.getCurrentUser(context).getId();
            ImageUtils.disPlay(AboutUsActivity.this, ivQrCode, qrCodeUrl);
        }
        jyd_img = (ImageView) findViewById(R.id.jyd_img);
        jyd_img.setOnClickListener(this);
        if (SPUtils.getBoolean(context, "bugtags", false))
            flag = 1;
        else
            flag = 0;

        data = new OkHttpData();

    }

    private String qrCodeUrl;

    @Override
    public void onClick(View v) {
        // Drops the oldest time and writes the newest into the last slot. Example: taps at 1000,
        // 1500, …, 5000 ms fill all nine slots, and on the ninth tap mHits[0]=1000 is at least
        // 5000−5000=0, so the toggle fires.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (flag == 0) {
            jyd_img.setFocusable(true);
            // Nine taps within 5000 ms are required. A tenth quick tap also passes the test, which
            // rewrites the same value and shows the dialog again.
            if (mHits[0] >= (SystemClock.uptimeMillis() - 5000)) {
                SPUtils.putBoolean(context, "bugtags", true);
                new AlertDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("Bugtags已经生效，请重启APP")
                        .show();
            }
        } else if (flag == 1) {
            jyd_img.setFocusable(true);
            if (mHits[0] >= (SystemClock.uptimeMillis() - 5000)) {
                SPUtils.putBoolean(context, "bugtags", false);
                new AlertDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("Bugtags已经失效，请重启APP")
                        .show();
            }
        }
    }

    /**
     * Shows a progress dialog that both callbacks close. userinfo_id is sent only when the store
     * id is non-empty, and customer_id only when a user is logged in.
     */
    void checkUpdate() {
        PromptManager.showProgressDialog(context, "正在获取最新版本信息");
        HashMap<String, String> params = new HashMap<>();
        params.put("os", "ANDROID");
        params.put("version", ActivityUtil.getVersionName(context));
        params.put("version_code", String.valueOf(ActivityUtil.getVersionCode(context)));
        params.put("app_type", "CUSTOMER");
        if (!TextUtils.isEmpty(GlobalParams.STORE_ID))
            params.put("userinfo_id", GlobalParams.STORE_ID);

        if (SPUtils.isLogin(context)) {
            User customer = SPUtils.getCurrentUser(context);
            params.put("customer_id", customer.getId());
        }

        data.get(checkUpdateCallBack, "https://www.shop.example/api/v2/app_upgrade/app_upgrade_detection", params);
    }

    /**
     * Handles the update-check reply on the AndroidNetworking callback.
     */
    private StringRequestListener checkUpdateCallBack = new StringRequestListener() {
        @Override
        public void onResponse(String response) {
            L.d("checkUpdateCallBack:" + response);
            PromptManager.closeProgressDialog();
            Gson gson = new Gson();
            try {
                // Gson returns null for an empty body. Malformed JSON throws and is only logged,
                // after the progress dialog has already closed.
                AppUpdateInfo updateInfo = gson.fromJson(response, AppUpdateInfo.class);
                L.d("checkUpdateCallBack:" + updateInfo);
                if (updateInfo != null) {
                    // A zero version_code never triggers an update. Example: installed 12 with
                    // server 13 opens UpdateDialog; installed 12 with server 12 shows the server's
                    // upgrade_content as a toast.
                    if (ActivityUtil.getVersionCode(context) < updateInfo.getVersion_code() && updateInfo.getVersion_code() != 0) {
                        Intent intent = new Intent(context, UpdateDialog.class);
                        intent.putExtra("updateInfo", updateInfo);
                        startActivityForResult(intent, 150);
                    } else {
                        Toast.makeText(context, updateInfo.getUpgrade_content(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                L.d("checkUpdateCallBack:" + e);
            }
        }

        @Override
        public void onError(ANError anError) {
            // Errors only close the progress dialog; no message is shown.
            PromptManager.closeProgressDialog();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results 100 and 101 take identical paths. UpdateDialog must return the "updateInfo"
        // extra, or nothing further happens.
        if (requestCode == 150 && resultCode == 100) {
            AppUpdateInfo updateInfo = (AppUpdateInfo) data.getSerializableExtra("updateInfo");
            L.d("UpdateManager updateInfo:" + updateInfo);
            if (updateInfo == null) return;
            Intent intent = new Intent(this, DownLoadDialog.class);
            intent.putExtra("url", updateInfo.getApp_url());
            intent.putExtra("version", updateInfo.getVersion());
            startActivityForResult(intent, 151);
        }

        if (requestCode == 150 && resultCode == 101) {
            AppUpdateInfo updateInfo = (AppUpdateInfo) data.getSerializableExtra("updateInfo");
            L.d("UpdateManager updateInfo:" + updateInfo);
            if (updateInfo == null) return;
            Intent intent = new Intent(this, DownLoadDialog.class);
            intent.putExtra("url", updateInfo.getApp_url());
            intent.putExtra("version", updateInfo.getVersion());
            startActivityForResult(intent, 151);
        }

        // DownLoadDialog must return the file name as "appName"; the APK is then looked up under
        // APP_PATH.
        if (requestCode == 151 && resultCode == RESULT_OK) {
            String appName = data.getStringExtra("appName");
            installApkAndExit(ConstantValue.APP_PATH, appName);
        }
    }

    /**
     * If the file is missing, this only logs and returns, and the app keeps running.
     */
    private void installApkAndExit(String path, String appName) {
        File file = new File(path, appName);
        L.d("checkUpdate:savepath:" + file.getAbsolutePath());
        if (!file.exists()) {
            L.d("checkUpdate:文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 the installer needs a content URI from FileProvider. The authority is the
        // package name plus ".provider", which must match the manifest entry. Older versions use a
        // plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            /*参数一：上下文，参数二：在AndroidManifest中的android:authorities值，参数三:共享的文件*/
            Uri apkUri = FileProvider.getUriForFile(context, getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        }
        // After launching the installer, the activity finishes and the process is killed, so
        // nothing after this call runs.
        startActivity(intent);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
