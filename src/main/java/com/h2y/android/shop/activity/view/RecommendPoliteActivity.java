/*
 * Shows the recommend-with-rewards screen. It checks the network, asks DataProxy for the current
 * user's reward info, and uses the callback to fill the title, the two integral counts and the
 * share image while building the logo, share and QR-code addresses. The share button opens a share
 * popup, which can open a full-screen QR-code popup built from qrCodeUrl and qrCount, so those
 * values exist only after a successful callback. Share-platform callbacks become Messages handled
 * by handleMessage. llFailedLocation and llContent swap visibility to show the loading, loaded and
 * failed states.
 */
package com.h2y.android.shop.activity.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.RecommendPolite;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.NetAvailableUtils;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.widget.SharePopupWindow;
import com.h2y.android.shop.activity.view.widget.SharePopupWindows;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * 推荐有礼
 */
public class RecommendPoliteActivity extends BaseActivity implements DataProxy.RecommendPolitListener, PlatformActionListener, Handler.Callback {
    /**
     * Package-visible so the generated binder can assign them; they stay null before binding and
     * after unbind.
     */
    TextView tvTitleWhite;
    ImageView ivRecommendPolite;
    TextView tvCountGiven;
    TextView tvCountGet;
    Button btnShare;

    LinearLayout llFailedLocation;
    LinearLayout llContent;
    Button loadAgain;
    TextView tvErrorDesc;
    ImageView ivSleep;
    LinearLayout llMain;
    LinearLayout llNoNet;

    private SharePopupWindows shares;
    private DataProxy dataProxy;
    private String title;
    private String desc;
    private String imageurl;
    private RecommendPolite recommendPolite;
    /**
     * Passed as the last argument to each new SharePopupWindows.
     */
    private String share_product = "share_product";
    SharePopupWindow share;
    private String shareUrl;
    AsyncTask task;
    private Bitmap bitmap;
    private String qrCodeUrl;
    private String qrCount;
    /**
     * Holds the most recent QR-code popup so its click handler and onDestroy can dismiss it; each
     * opening replaces it.
     */
    PopupWindow pop = null;
    /**
     * Guards the share button during showPop; showPop sets it back to true almost at once.
     */
    private Boolean clickonce = true;

    /**
     * Target of the back view's listener from the binder; the view argument is ignored.
     */
    void finish(View v) {
        finish();
    }

    @Override
    public void setContent() {
        setContentView(R.layout.activity_recommend_polite);
    }

    @Override
    public void init() {
        // With no network, no request is sent and dataProxy stays null, so only the no-network
        // layout shows.
        if (NetAvailableUtils.isNetworkAvailable(context)) {
            llContent.setVisibility(View.VISIBLE);
            llNoNet.setVisibility(View.GONE);
            dataProxy = new DataProxy(context);
            initData();
        } else {
            llContent.setVisibility(View.GONE);
            llNoNet.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // The request starts before the loading panel appears; the answer arrives through
        // getRecommendPoliteInfo(boolean, RecommendPolite) on this listener.
        dataProxy.getRecommendPoliteInfo(SPUtils.getCurrentUser(context).getId(), GlobalParams.STORE_ID, this);
        showLoadView();
    }

    @Override
    public void getRecommendPoliteInfo(boolean flag, RecommendPolite recommendPolite) {
        // Drops a late answer once the activity is closing, so no views of a finishing screen are
        // touched.
        if (isFinishing()) {
            return;
        }
        if (flag) {
            showNetView();
            this.recommendPolite = recommendPolite;
            // Each value is copied only when non-empty, so an empty one keeps the earlier text and
            // leaves the share string as it was, null on a first load.
            if (!TextUtils.isEmpty(recommendPolite.getTitle())) {
                tvTitleWhite.setText("推荐有奖");
                title = recommendPolite.getTitle();
            }
            if (!TextUtils.isEmpty(recommendPolite.getRegister_give_integral())) {
                tvCountGiven.setText(recommendPolite.getRegister_give_integral());
                qrCount = recommendPolite.getRegister_give_integral();
            }
            if (!TextUtils.isEmpty(recommendPolite.getShared_give_integral())) {
                tvCountGet.setText(recommendPolite.getShared_give_integral());
            }
            if (!TextUtils.isEmpty(recommendPolite.getDesc())) {
                desc = recommendPolite.getDesc();
            }
            if (!TextUtils.isEmpty(recommendPolite.getLogo())) {
                // The server returns relative paths, so the logo and share link are prefixed with
                // the site base address.
                imageurl = "https://www.shop.example/" + recommendPolite.getLogo();
            }
            if (!TextUtils.isEmpty(recommendPolite.getShare_url())) {
                shareUrl = "https://www.shop.example/" + recommendPolite.getShare_url();
                // Uri.encode escapes the whole share link so its own characters cannot split the
                // qrcode_url parameter; for example, a link containing a=1&b=2 keeps its '&' as
                // %26.
                qrCodeUrl = "https://www.shop.example/common/create_qrcode_image?qrcode_url=" + Uri.encode(shareUrl);
            }
            // Unlike the other values, the share image is loaded without an emptiness check.
            ImageUtils.disPlay(this, ivRecommendPolite, "https://www.shop.example/" + recommendPolite.getShare_app_pic());

        } else {
            if (isFinishing()) {
                return;
            }
            Toast.makeText(this, "获取信息失败", Toast.LENGTH_SHORT).show();
            // Switches to the error panel, whose retry button repeats the request.
            showNoNetView();
        }
    }

    /**
     * Reuses the error panel as a loading indicator. The image and the retry button become
     * INVISIBLE, keeping their layout space, and the content is hidden.
     */
    private void showLoadView() {
        llFailedLocation.setVisibility(View.VISIBLE);
        ivSleep.setVisibility(View.INVISIBLE);
        tvErrorDesc.setText("加载中");
        loadAgain.setVisibility(View.INVISIBLE);
        llContent.setVisibility(View.GONE);
    }

    private void showNetView() {
        llFailedLocation.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
    }

    private void showNoNetView() {
        llFailedLocation.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.GONE);
        ivSleep.setVisibility(View.VISIBLE);
        loadAgain.setVisibility(View.VISIBLE);
        tvErrorDesc.setText("网络异常");
        loadAgain.setText("点击重试");
        // Each failure installs a new listener in place of the old one; retry calls initData,
        // which shows the loading panel again.
        loadAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickonce) {
                    clickonce = false;
                    showPop();
                }
            }
        });
    }

    private void showPop() {
        // Decodes a bundled bitmap resource on every call and passes it to the new share popup.
        Bitmap bmp=BitmapFactory.decodeResource(context.getResources(), R.mipmap.gaosi);
        clickonce = true;
        shares = new SharePopupWindows(context,bmp, "recommend", share_product);
        // Passes the image, description, title and link from the last info callback, any of which
        // may still be null, and anchors the popup on llMain.
        ActivityUtil.showShares(context, imageurl, desc, title, shareUrl, llMain, null, shares);
        shares.showTwoDimenSionalCode(new SharePopupWindows.TwoDimensionalCodeListener() {
            @Override
            public void show2DimensionalCodePop() {
                if (context==null){
                    return;
                }
                LayoutInflater lif = LayoutInflater.from(context);
                View view = lif.inflate(R.layout.pop_two_dimensional_code, null);
                // Full-screen and focusable so it takes input. The ColorDrawable value has alpha
                // 0, so the background is fully transparent.
                pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                pop.setFocusable(true);
                ColorDrawable dw = new ColorDrawable(0x00000000);
                pop.setBackgroundDrawable(dw);
                final LinearLayout llQrcodeMid=(LinearLayout)view.findViewById(R.id.ll_qrcode_bg_mid);
                final RelativeLayout rlQrcodeAll=(RelativeLayout)view.findViewById(R.id.rl_qrcode_bg_all);
                final ImageView ivClose=(ImageView)view.findViewById(R.id.iv_close_qrcode);
                TextView tvQrcodeCount=(TextView)view.findViewById(R.id.tv_qrcode_count);
                tvQrcodeCount.setText(qrCount);
                final ImageView localTwoDCode = (ImageView) view.findViewById(R.id.two_dimensional_code);
                ImageUtils.disPlay(RecommendPoliteActivity.this,localTwoDCode,qrCodeUrl);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The non-short-circuit | evaluates every equals call; the popup closes
                        // when the clicked view is the close icon or either background layout.
                        boolean onBackground=(v.equals(rlQrcodeAll))|(v.equals(llQrcodeMid));
                        if ((v.equals(ivClose)|onBackground)) {
                            pop.dismiss();
                        }
                    }
                });
                // Placed at the top-left of the main view with no offset; its MATCH_PARENT size
                // covers the screen.
                pop.showAtLocation((View) findViewById(R.id.main), Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any share window still open when the user returns from a share target.
        if (share != null) {
            share.dismiss();
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (isFinishing()) {
            return;
        }
        Message message = new Message();
        // what = 0 makes handleMessage show no toast and only dismiss the share window.
        message.what = 0;
        UIHandler.sendMessage(message, this);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (isFinishing()) {
            return;
        }
        Message message = new Message();
        // Success sets arg1, arg2 and obj but leaves what at its default 0, so handleMessage
        // treats it like a cancel: no toast, only dismissal.
        message.arg1 = 1;
        message.arg2 = i;
        message.obj = platform;
        UIHandler.sendMessage(message, this);

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (isFinishing()) {
            return;
        }
        Message message = new Message();
        // what = 1 is the only value that makes handleMessage show the failure toast.
        message.what = 1;
        UIHandler.sendMessage(message, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false on every path.
        if (isFinishing()) {
            return false;
        }
        if (msg.what == 1) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        }
        if (share != null) {
            share.dismiss();
        }
        return false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing when its activity is destroyed would outlive that window, so it is
        // closed here.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        if (task == null) {
            return;
        }
        if (task.isCancelled()) {
            task.cancel(true);
        }
    }
}
