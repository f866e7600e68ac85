package com.h2y.android.shop.activity.utils;

import android.util.Log;

/**
 * 日志工具类, android.util.Log 的简单封装
 * <p>
 * The one-argument methods log under the fixed tag TAG; the two-argument methods take their own
 * tag.
 */
public class L {

    private static final String TAG = "shop";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
