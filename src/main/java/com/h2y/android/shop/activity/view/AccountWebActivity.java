/*
 * Shows the page named by the "url_desc" intent extra in a WebView with JavaScript, zoom and wide
 * viewport enabled, plus a progress bar that hides at 100%. onDestroy stops and destroys the
 * WebView.
 */
package com.h2y.android.shop.activity.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;

public class AccountWebActivity extends BaseActivity {

    TextView titleName;

    ProgressBar pb;

    WebView accountWeb;

    void onBack() {
        finish();
    }

    private String url_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContent() {
        setContentView(R.layout.activity_account_web);
    }

    @Override
    public void init() {
        titleName.setText("优惠券");
        url_desc = getIntent().getStringExtra("url_desc");
        pb.setMax(100);
        accountWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress updates arriving while the activity is finishing are ignored, so the
                // bar is not touched during teardown.
                if (isFinishing()) {
                    return;
                }
                // The bar is made visible on every update and hidden only once progress reaches
                // 100.
                pb.setVisibility(View.VISIBLE);
                pb.setProgress(newProgress);
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        WebSettings settings = accountWeb.getSettings();
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        accountWeb.loadUrl(url_desc);
        accountWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops any load in progress before destroying the WebView, ahead of the superclass
        // teardown.
        if (accountWeb != null) {
            accountWeb.stopLoading();
            accountWeb.destroy();
        }
        super.onDestroy();
    }
}
