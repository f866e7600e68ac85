package com.h2y.android.shop.activity.utils;

import java.util.regex.Pattern;

/**
 * 数据处理工具
 */
public class DataTools {

    /**
     * 中国大陆手机号: 11 digits starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 验证手机号. Null is not a number.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 去掉首尾空白 (含换行). Null becomes "", so the result can go straight to setText.
     */
    public static String trimStr(String str) {
        if (str == null) {
            return "";
        }
        return str.trim();
    }
}
