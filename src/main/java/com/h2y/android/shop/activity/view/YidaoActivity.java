/*
 * Shows a fixed web page inside a WebView under a title bar with a back button. A progress bar
 * tracks the page load, and links the page opens keep loading in the same view. The back button
 * closes the screen, and onDestroy stops and destroys the WebView.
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

public class YidaoActivity extends BaseActivity implements View.OnClickListener {
    private WebView yidao_web;
    private ProgressBar prb;
    private ImageView title_back;
    private TextView title_name;
    @Override
    public void setContent() {
        setContentView(R.layout.activity_yidao);
    }

    @Override
    public void init() {
        title_back= (ImageView) findViewById(R.id.title_back);
        title_name=(TextView)findViewById(R.id.title_name);
        yidao_web=(WebView)findViewById(R.id.yidao_web);
        prb=(ProgressBar)findViewById(R.id.pb);
        // The maximum is 100 to match the 0–100 progress that WebChromeClient reports.
        prb.setMax(100);
        title_back.setOnClickListener(this);
        title_name.setText("易到用车");
        yidao_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) 
            {
                // Progress can still be reported while the activity finishes, so the bar is left
                // alone then.
                if (isFinishing()) {
                    return;
                }
                prb.setVisibility(View.VISIBLE);
                prb.setProgress(newProgress);
                // The bar is shown on every progress step and hidden once loading reaches 100.
                if (newProgress == 100)
                {
                    prb.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        WebSettings settings = yidao_web.getSettings();
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        // The page's scripts only run with JavaScript enabled, and the wide viewport lets the page
        // set its own width.
        settings.setJavaScriptEnabled(true);
        yidao_web.loadUrl("https://www.yongche.com/");
        
        yidao_web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps every followed link inside this
                // WebView rather than handing it to another app.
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
    
   

    @Override
    protected void onDestroy() {
        // Loading is stopped before destroy so that no pending load keeps calling back into the
        // finished activity.
        if (yidao_web != null) {
            yidao_web.stopLoading();
            yidao_web.destroy();
        }
        super.onDestroy();
    }
}
