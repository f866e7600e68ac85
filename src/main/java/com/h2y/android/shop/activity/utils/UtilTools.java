package com.h2y.android.shop.activity.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * 常用工具
 */
public class UtilTools {

    /**
     * dp 转 px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度 (px)
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 屏幕高度 (px)
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * 状态栏高度 (px), read from the framework dimension status_bar_height; 0 when it is absent.
     */
    public static int getStatusHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 输入框是否为空. When the trimmed text is empty a toast "name不能为空" is shown and true is
     * returned.
     */
    public static boolean isEmpty(EditText editText, String name) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            Toast.makeText(editText.getContext(), name + "不能为空", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * 验证手机号, the same rule as DataTools.isMobileNO.
     */
    public static boolean isMobileNO(String mobile) {
        return DataTools.isMobileNO(mobile);
    }

    /**
     * 价格格式化, always two decimals: 12.5f gives "12.50", 0 gives "0.00".
     */
    public static String toString(float price) {
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(price);
    }

    /**
     * 整理通讯录里的电话号码: drops spaces, '-' and a leading "+86" or "0086" country code, so
     * "+86 138-0013-8000" gives "13800138000". Null gives "".
     */
    public static String trimPhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }
        String number = phoneNumber.replace(" ", "").replace("-", "").trim();
        if (number.startsWith("+86")) {
            number = number.substring(3);
        } else if (number.startsWith("0086")) {
            number = number.substring(4);
        }
        return number;
    }
}
