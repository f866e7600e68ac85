/*
 * Shows a coupon pop-up in one of three modes picked from the launch extras: a new-customer coupon
 * whose button opens login, a share coupon whose button posts to WeChat Moments, or a regular
 * coupon whose button opens a page chosen by skip_flag. After a share, the ShareSDK callbacks post
 * messages to handleMessage through UIHandler; on success the server is asked to grant the share
 * coupon and GetShareCallback handles its answer. The view fields are filled by
 * CouponActivity$$ViewBinder and must be set before init uses them.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class CouponActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {
    TextView couponMoney;
    TextView newCustom;
    TextView shareTv;
    Button shareBtn;
    LinearLayout btnLay;
    LinearLayout coupon_ll_desc;
    LinearLayout coupon_ll_base;
    private String coupon_share_value, coupon_value, coupon_desc;
    private String share_title, share_logo, share_url, share_tag;
    private String coupon_new_value;
    private String coupon_desc_1, coupon_desc_2;
    /**
     * Read with a default of 0, so a missing extra takes the same route as 0.
     */
    private int skip_flag;
    private String coupon_id, coupon_content_first, coupon_content_secont, new_tag;
    private LinearLayout.LayoutParams params;

    /**
     * Created in init and used only for the share-coupon request in onComplete.
     */
    private OkHttpData okHttpData;

    @Override
    public void setContent() {
        setContentView(R.layout.share_coupon);

    }

    @Override
    public void init() {
        okHttpData = new OkHttpData();
        coupon_share_value = getIntent().getStringExtra("coupon_values");
        coupon_desc = getIntent().getStringExtra("coupon_desc");
        share_title = getIntent().getStringExtra("share_title");
        share_logo = getIntent().getStringExtra("share_logo");
        share_url = getIntent().getStringExtra("share_url");
        share_tag = getIntent().getStringExtra("share_tag");
        skip_flag = getIntent().getIntExtra("skip_flag", 0);
        coupon_id = getIntent().getStringExtra("jyd_coupon_id");
        coupon_value = getIntent().getStringExtra("coupon_value");
        coupon_content_first = getIntent().getStringExtra("coupon_content_first_line");
        coupon_content_secont = getIntent().getStringExtra("coupon_content_second_line");
        coupon_new_value = getIntent().getStringExtra("coupon_new_value");
        coupon_desc_1 = getIntent().getStringExtra("coupon_desc_1");
        coupon_desc_2 = getIntent().getStringExtra("coupon_desc_2");
        new_tag = getIntent().getStringExtra("new_tag");

        //判断是不是新人
        if (new_tag != null) {
            //新人专享
            newCustom.setTextSize(16);
            shareTv.setTextSize(14);
            newCustom.setVisibility(View.VISIBLE);
            shareBtn.setText("登录使用");
            couponMoney.setText(coupon_new_value);
            newCustom.setText(coupon_desc_1);
            shareTv.setText(coupon_desc_2);
            // Passes new_tag on to the login page and closes this pop-up so going back from login
            // does not show it again.
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CouponActivity.this, LoginActivity.class);
                    intent.putExtra("new_tag", new_tag);
                    startActivity(intent);
                    finish();
                }
            });
            // This listener does nothing, but setting it makes the view clickable, so taps on it
            // are handled here and do nothing.
            coupon_ll_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        } else if (share_tag != null) {
            //分享好友圈
            shareTv.setTextSize(14);
            shareTv.setText(coupon_desc);
            couponMoney.setText(coupon_share_value);
            shareBtn.setText("分享朋友圈");
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share runs asynchronously; this activity is registered as the listener,
                    // and the progress dialog shown below is closed in onError, onCancel or
                    // GetShareCallback.
                    ShareSDK.initSDK(context);
                    WechatMoments.ShareParams sp2 = new WechatMoments.ShareParams();
                    sp2.setTitle(share_title);
                    sp2.setUrl(share_url);
                    sp2.setImageUrl(share_logo);
                    sp2.setShareType(Platform.SHARE_TEXT);
                    sp2.setShareType(Platform.SHARE_WEBPAGE);
                    Platform weChatMoments = ShareSDK.getPlatform(context, WechatMoments.NAME);
                    weChatMoments.setPlatformActionListener(CouponActivity.this);
                    weChatMoments.share(sp2);

                    PromptManager.showProgressDialog(context, false);

                }
            });
            coupon_ll_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        } else {
            //不是分享不是新人就是普通用户的优惠券弹框
            newCustom.setTextSize(14);
            shareTv.setTextSize(14);
            shareBtn.setText("立即使用");
            couponMoney.setText(coupon_value);

            newCustom.setVisibility(View.VISIBLE);
            newCustom.setText(coupon_content_first);
            shareTv.setText(coupon_content_secont);
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 0 opens the main page with coupon_id and 1 opens the product group page with
                    // it as "id"; any other value just closes the pop-up.
                    if (skip_flag == 0) {
                        Intent intent = new Intent(CouponActivity.this, MainActivity.class);
                        intent.putExtra("coupon_id", coupon_id);
                        startActivity(intent);
                    } else if (skip_flag == 1) {
                        Intent intent = new Intent(context, ProductGroupActivity.class);
                        intent.putExtra("id", coupon_id);
                        startActivity(intent);
                    }
                    finish();
                }
            });

            // Here the description area leads to the account page instead of doing nothing as in
            // the other two modes.
            coupon_ll_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyAccountActivity.class);
                    finish();
                    startActivity(intent);
                }
            });
        }

        // Tapping the base layout closes the pop-up in every mode.
        coupon_ll_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Handles the server's answer to the share-coupon request sent from onComplete; both outcomes
     * close the progress dialog left open by the share.
     */
    StringRequestListener GetShareCallback = new StringRequestListener() {
        @Override
        public void onError(ANError anError) {
            if (isFinishing()) {
                return;
            }
            PromptManager.closeProgressDialog();
            Toast.makeText(context, "优惠券领取失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response) {
            PromptManager.closeProgressDialog();
            Toast.makeText(context, "恭喜您，分享成功！", Toast.LENGTH_SHORT).show();
            String orderId = getIntent().getStringExtra("orderId");
            Intent intent = new Intent(CouponActivity.this, OrderDetailsActivity2.class);
            intent.putExtra("coupon_id", "coupon_id");
            intent.putExtra("orderId", orderId);
            intent.putExtra("tags", "tags");
            startActivity(intent);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {

        if (isFinishing()) {
            return false;
        }
        switch (msg.what) {
            case 1://分享失败
                Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (isFinishing()) {
            return;
        }
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);

        HashMap<String, String> numberParams = new HashMap<>();
        numberParams.put("customer_id", SPUtils.getCurrentUser(context).getId());
        numberParams.put("userinfo_id", GlobalParams.STORE_ID);
        okHttpData.get(GetShareCallback, "https://www.shop-app.example/api/v1/jyd_coupon/get_share_jyd_coupon", numberParams);

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (isFinishing()) {
            return;
        }
        PromptManager.closeProgressDialog();
        Message msg = new Message();
        msg.what = 1;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (isFinishing()) {
            return;
        }
        PromptManager.closeProgressDialog();
        Message msg = new Message();
        msg.what = 0;
        UIHandler.sendMessage(msg, this);
    }

    void onBack() {
        finish();
    }
}
