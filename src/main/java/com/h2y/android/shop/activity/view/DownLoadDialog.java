/*
 * Shows the download progress for a new app version. init reads the download URL and version from
 * the launching intent, builds the apk file name from the version, sets the bar's maximum to 100
 * and starts a DownloadThread that is handed this activity. The first back-key press is swallowed,
 * so a plain back press does not close the screen while this runs.
 */
package com.h2y.android.shop.activity.view;

import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.ConstantValue;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.service.DownloadThread;
import com.h2y.android.shop.activity.utils.L;

public class DownLoadDialog extends BaseActivity {
    /*** 弹出进度文本条*/
    public ProgressBar pb;
    public TextView pb_text;
    private String urlStr ;
    private String appName ;
    @Override
    public void setContent() {
        setContentView(R.layout.download_progress);
    }

    @Override
    public void init() {
        urlStr = getIntent().getStringExtra("url");
        // For example, version "2.1" gives "jiuyunda_2.1.apk". A missing version extra is
        // concatenated as "null", giving "jiuyunda_null.apk".
        appName = "jiuyunda_" + getIntent().getStringExtra("version") + ".apk";
        L.d("downloadApp:"+appName);
        L.d("downloadApp apppath:"+ConstantValue.APP_PATH);
        pb.setMax(100);
        downloadApp();

    }

    /**
     *  下载新版本最新APP
     */
    private void downloadApp(){
        DownloadThread downloadService = new DownloadThread(appName, urlStr, this, true);
        downloadService.start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the initial down event of the back key is consumed. Key-up, auto-repeats and all
        // other keys still reach the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 ) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void recycle() {
        super.recycle();
    }

}
