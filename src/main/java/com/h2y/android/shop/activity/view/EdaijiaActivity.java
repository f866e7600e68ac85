/*
 * Shows a fixed website in a WebView under a title bar, with a progress bar tracking each page
 * load and followed links kept inside the same WebView; the back arrow closes the activity.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;

public class EdaijiaActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back;
    private TextView title_name;
    private WebView edaijia_web;
    private ProgressBar prb;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_edaijia);
    }

    @Override
    public void init() {

        title_back = findViewById(R.id.title_back);
        title_name = findViewById(R.id.title_name);
        edaijia_web = findViewById(R.id.edaijia_web);
        prb = findViewById(R.id.pb);
        prb.setMax(100);

        title_back.setOnClickListener(this);
        title_name.setText("e代驾");

        // Progress arrives as 0 to 100, matching the bar's maximum; the bar is shown on each
        // update and hidden once it reaches 100. Updates after the activity starts finishing are
        // ignored.
        edaijia_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (isFinishing()) {
                    return;
                }
                prb.setVisibility(View.VISIBLE);
                prb.setProgress(newProgress);
                if (newProgress == 100) {
                    prb.setVisibility(View.GONE);
                }

                super.onProgressChanged(view, newProgress);
            }
        });

        WebSettings settings = edaijia_web.getSettings();
        settings.setUseWideViewPort(true);// 设定支持viewport
        settings.setSupportZoom(true);   //设定支持缩放
        settings.setJavaScriptEnabled(true);//设置是否支持javascript

        edaijia_web.loadUrl("http://www.edaijia.cn/");
        edaijia_web.setWebViewClient(new WebViewClient() {
            // Loading the link in this WebView and returning true keeps navigation here instead of
            // handing the link to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }

    }

    /**
     * Stops any load and destroys the WebView before the activity's own teardown, so it does no
     * further work after the screen closes.
     */
    @Override
    protected void onDestroy() {
        if (edaijia_web != null) {
            edaijia_web.stopLoading();
            edaijia_web.destroy();
        }
        super.onDestroy();
    }
}
