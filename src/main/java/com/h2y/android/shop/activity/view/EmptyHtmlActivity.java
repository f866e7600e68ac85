/*
 * Shows a web page from the "url" extra in a WebView that it creates in code and places in
 * main_lay, with a progress bar and an optional share button. init reads the intent extras,
 * configures the WebView and its two clients, then loads the page. Links go to the dialer, to
 * ProductDetailsActivity, or load in place. The share button builds a SharePopupWindows through
 * ActivityUtil.showShares. The PlatformActionListener callbacks post messages through UIHandler to
 * handleMessage, which may show an error toast and then dismisses the popup.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Address;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.view.widget.SharePopupWindows;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * h5展示activity
 */
public class EmptyHtmlActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {
    private String title;
    private WebView webview;
    /**
     * Guards right() against re-entry while showPop runs.
     */
    private boolean clickonce = true;
    LinearLayout main_lay;
    ProgressBar progressBar;
    TextView title_middle;
    ImageView right;
    /**
     * Holds only the popup from the latest showPop; handleMessage dismisses it.
     */
    SharePopupWindows shares;
    private String shareTitle;
    private String shareUrl;
    private String shareContent;
    private Address currentAddress;
    private String productId;
    private String share_product = "share_product";
    private String shareImageUrl;
    String url;

    private String url_share_logo;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_xiaoda_empty_html);
    }

    @Override
    public void init() {
        // The WebView is built with the application context and added in code, so main_lay must
        // already be bound when init runs.
        webview = new WebView(getApplicationContext());
        main_lay.addView(webview);
        // Layout params exist only after addView gives the WebView its parent's defaults; both
        // sizes are then set to fill main_lay.
        webview.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        webview.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        Intent intent = getIntent();
        // Only a showShare of 1 shows the share button; a missing extra reads as 0 and leaves it
        // INVISIBLE, which keeps its space in the title bar.
        int showShare = intent.getIntExtra("showShare", 0);
        if (showShare == 1) {
            right.setVisibility(View.VISIBLE);
        } else {
            right.setVisibility(View.INVISIBLE);
        }
        this.shareTitle = intent.getStringExtra("title");
        // The share link comes from the event_memo extra, not from url, while the title extra
        // serves as both the share title and the page title.
        this.shareUrl = intent.getStringExtra("event_memo");
        this.shareImageUrl = "https://www.store.example/" + intent.getStringExtra("img");
        this.shareContent = intent.getStringExtra("url_share_content");
        url_share_logo = intent.getStringExtra("url_share_logo");

        this.title = getIntent().getStringExtra("title");
        title_middle.setText(title);
        url = getIntent().getStringExtra("url");
        L.d("EmptyHtmlActivity:" + url);
        WebSettings s = webview.getSettings();
        s.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the WebView cache.
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setUseWideViewPort(true);
        progressBar.setMax(100);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (isFinishing())
                    return;
                // The bar is shown on every progress step and hidden at 100, so each new
                // navigation brings it back.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL, null included, means the WebView never follows a
                // link on its own; the branches below decide what happens.
                if (url != null) {
                    if (url.startsWith("tel:")) {
                        // ACTION_VIEW on a tel: URI hands the number to the dialer instead of the
                        // page.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else if (url.contains("product_id")) {
                        // Skips the name and the one character after it. For
                        // ".../detail?product_id=42" begin points at "42", and the value runs up
                        // to the next '&'.
                        int begin = url.indexOf("product_id") + "product_id".length() + 1;
                        String product_id = url.substring(begin);
                        // Without a following '&', the value runs to the end of the URL.
                        int end = product_id.indexOf('&');
                        if (end >= 0) {
                            product_id = product_id.substring(0, end);
                        }
                        // The page stays where it is; the product id goes to
                        // ProductDetailsActivity under the "product" extra.
                        Intent xorderIntent = new Intent(EmptyHtmlActivity.this, ProductDetailsActivity.class);
                        xorderIntent.putExtra("product", product_id);
                        startActivity(xorderIntent);
                    } else {
                        // Any other link loads in this same WebView, so it also passes through
                        // this client and the progress bar.
                        view.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (isFinishing())
                    return;
                super.onPageFinished(view, url);
            }
        });
        // The page is loaded only after both clients are set, so its first progress updates and
        // link taps go through them.
        webview.loadUrl(url);
    }


    void right() {
        // showPop sets clickonce back to true before it builds the popup, so the flag only blocks
        // a call that arrives while showPop is running.
        if (clickonce) {
            clickonce = false;
            showPop();
        }
    }

    private void showPop() {
        Bitmap enableBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.gaosi);
        clickonce = true;
        shares = new SharePopupWindows(context, enableBitmap, null, share_product);
        ActivityUtil.showShares(context, url_share_logo, shareContent, shareTitle, shareUrl, main_lay, EmptyHtmlActivity.this, shares);
    }

    void onBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void recycle() {
        super.recycle();
        // The null check and reset let recycle run more than once; loading is stopped and child
        // views removed before destroy.
        if (webview != null) {
            webview.stopLoading();
            webview.removeAllViews();
            webview.destroy();
            webview = null;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (isFinishing())
            return;
        // msg.what keeps its default of 0, so handleMessage treats a finished share like a cancel:
        // there is no toast, and the popup is only dismissed. arg1, arg2 and obj are set but not
        // read there.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (isFinishing())
            return;
        Message msg = new Message();
        // A what of 1 is the only value that makes handleMessage show the failure toast.
        msg.what = 1;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (isFinishing())
            return;
        Message msg = new Message();
        msg.what = 0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (isFinishing())
            return false;
        // 0 from onComplete and onCancel falls through the switch to the dismiss below.
        switch (msg.what) {
            case 1:
                Toast.makeText(EmptyHtmlActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                break;
        }
        if (shares != null) {
            shares.dismiss();
        }
        // Returning false leaves the message open to further handling; a finishing activity skips
        // both the toast and the dismiss.
        return false;
    }
}
