package com.h2y.android.shop.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 工具类
 */
public class Utils {

    /**
     * 屏幕密度, e.g. 3.0 on a 480 dpi screen.
     */
    public static float getDensity(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    /**
     * 隐藏软键盘. Uses the focused view of the activity, or its window when nothing has focus.
     */
    public static void hideIputMethord(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 把服务器时间 "yyyy-MM-dd HH:mm:ss" 转为时间戳.
     * <p>
     * The result is in milliseconds since the epoch, because callers hand differences of two
     * results straight to CountdownView.start(long millis). Text that cannot be parsed gives 0.
     */
    public static long timeToSec(String time) {
        if (time == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date date = format.parse(time.trim());
            return date.getTime();
        } catch (ParseException e) {
            L.e("timeToSec", "时间格式错误: " + time);
            return 0;
        }
    }
}
