package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.model.User;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.SPUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Full-screen share popup over the given (blurred) background bitmap, with a panel at the bottom:
 * share to WeChat Moments, the QR code (only once showTwoDimenSionalCode has given a listener)
 * and cancel. A tap outside the panel closes it. A share goes out as a web page (title, link and
 * image URL); its result goes to the caller's PlatformActionListener. A completed share by a
 * logged-in user is also reported for share points (DataProxy.ShareIntegral) with the log code
 * and data id given here, e.g. "share_product" and the product id.
 */
public class SharePopupWindows extends PopupWindow {

    private Context mContext;
    private String mDataId;
    private String mLogCode;
    private TextView mTwoDimensionalCode;
    private TwoDimensionalCodeListener mTwoDimensionalCodeListener;

    private String mImageUrl;
    private String mTitle;
    private String mUrl;
    private PlatformActionListener mPlatformActionListener;

    /**
     * @param background shown behind the panel, over the whole screen
     * @param dataId     id of the shared item, may be null
     * @param logCode    what kind of item is shared, e.g. "share_product"
     */
    public SharePopupWindows(Context context, Bitmap background, String dataId, String logCode) {
        super(context);
        mContext = context;
        mDataId = dataId;
        mLogCode = logCode;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        if (background != null) {
            root.setBackgroundDrawable(new BitmapDrawable(context.getResources(), background));
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // Taps on the panel itself do not reach the background.
        panel.setClickable(true);
        root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView moments = createButton("朋友圈");
        moments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                shareToWechatMoments();
            }
        });
        buttons.addView(moments, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mTwoDimensionalCode = createButton("二维码");
        mTwoDimensionalCode.setVisibility(View.GONE);
        mTwoDimensionalCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mTwoDimensionalCodeListener.show2DimensionalCodePop();
            }
        });
        buttons.addView(mTwoDimensionalCode, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        panel.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView cancel = createButton("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        panel.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A background lets the back key close the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private TextView createButton(String text) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.DKGRAY);
        int padding = XListViewHeader.dp(mContext, 15);
        button.setPadding(0, padding, 0, padding);
        return button;
    }

    /**
     * Shows the popup over parent's window with what a share sends. listener gets the share
     * result and may be null.
     */
    public void showShareWindow(View parent, String imageUrl, String title, String url,
                                PlatformActionListener listener) {
        mImageUrl = imageUrl;
        mTitle = title;
        mUrl = url;
        mPlatformActionListener = listener;
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示二维码入口: the QR-code button appears and calls listener when tapped.
     */
    public void showTwoDimenSionalCode(TwoDimensionalCodeListener listener) {
        mTwoDimensionalCodeListener = listener;
        mTwoDimensionalCode.setVisibility(View.VISIBLE);
    }

    private void shareToWechatMoments() {
        ShareSDK.initSDK(mContext);
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle(mTitle);
        sp.setUrl(mUrl);
        sp.setImageUrl(mImageUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform platform = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                addShareIntegral();
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onComplete(platform, action, res);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onError(platform, action, t);
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onCancel(platform, action);
                }
            }
        });
        platform.share(sp);
    }

    /**
     * 分享得到积分
     */
    private void addShareIntegral() {
        User user = SPUtils.getCurrentUser(mContext);
        if (user == null) {
            return;
        }
        // The form body takes no null value, and shares without an item send an empty data id.
        new DataProxy(mContext).ShareIntegral(null, user.getId(), GlobalParams.STORE_ID, mLogCode,
                mDataId == null ? "" : mDataId);
    }

    /**
     * 二维码入口的回调
     */
    public interface TwoDimensionalCodeListener {
        void show2DimensionalCodePop();
    }
}
