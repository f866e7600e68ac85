package com.h2y.android.shop.activity.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.view.widget.SharePopupWindows;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * 界面相关工具
 */
public class ActivityUtil {

    /**
     * 版本名称, e.g. "2.1.0"; "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * 版本号; 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            L.e("ActivityUtil", "getPackageInfo: " + e.getMessage());
            return null;
        }
    }

    /**
     * 刷新时间, the current time as "MM-dd HH:mm".
     */
    public static String getTimeStr() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * 屏幕尺寸 in px: {width, height}.
     */
    public static int[] getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * dp 转 px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 dp, rounded to the nearest dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 弹出窗口: a focusable PopupWindow of the given size showing view, with animationStyle as
     * its window animation. Its transparent background lets the back key and a touch outside close
     * it.
     */
    public static PopupWindow creatPopupWindow(View view, int animationStyle, int width, int height) {
        PopupWindow popupWindow = new PopupWindow(view, width, height, true);
        popupWindow.setAnimationStyle(animationStyle);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    /**
     * 根据子项计算 ListView 高度, so a ListView inside a ScrollView shows all its rows: the
     * height becomes the sum of the measured rows plus the dividers between them.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * 分享: shows shares over parent with the page to share (title, link url and image imageUrl).
     * When activity is a PlatformActionListener it receives the share result; with null, or an
     * activity that does not listen, the result only goes to the popup itself.
     *
     * @param context  上下文
     * @param imageUrl 分享图片
     * @param text     分享内容 (the popup shares a web page card, which has no text of its own)
     * @param title    分享标题
     * @param url      分享链接
     * @param parent   弹窗所在的界面
     * @param activity 接收分享结果的界面, may be null
     * @param shares   分享弹窗
     */
    public static void showShares(Context context, String imageUrl, String text, String title,
                                  String url, View parent, BaseActivity activity,
                                  SharePopupWindows shares) {
        PlatformActionListener listener = null;
        if (activity instanceof PlatformActionListener) {
            listener = (PlatformActionListener) activity;
        }
        shares.showShareWindow(parent, imageUrl, title, url, listener);
    }
}
