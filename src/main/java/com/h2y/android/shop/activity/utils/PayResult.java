package com.h2y.android.shop.activity.utils;

import android.text.TextUtils;

/**
 * 支付宝支付结果
 * <p>
 * Parses the string returned by the Alipay PayTask, of the form
 * resultStatus={9000};memo={...};result={...}. Each value is the text between "key={" and the
 * last "}" before the next key (or the end), so braces and semicolons inside a value are kept.
 * A key that is absent leaves its value null.
 */
public class PayResult {

    private static final String KEY_RESULT_STATUS = "resultStatus";
    private static final String KEY_RESULT = "result";
    private static final String KEY_MEMO = "memo";

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = getValue(rawResult, KEY_RESULT_STATUS);
        result = getValue(rawResult, KEY_RESULT);
    }

    /**
     * Start of "key={" at the beginning of the string or right after a ';', or -1.
     */
    private static int indexOfKey(String content, String key) {
        String prefix = key + "={";
        int from = 0;
        while (true) {
            int index = content.indexOf(prefix, from);
            if (index < 0) {
                return -1;
            }
            if (index == 0 || content.charAt(index - 1) == ';') {
                return index;
            }
            from = index + 1;
        }
    }

    private static String getValue(String content, String key) {
        int start = indexOfKey(content, key);
        if (start < 0) {
            return null;
        }
        int valueStart = start + key.length() + 2;
        // The value ends before the nearest following key, whichever of the three it is.
        int end = content.length();
        for (String other : new String[]{KEY_RESULT_STATUS, KEY_RESULT, KEY_MEMO}) {
            int otherIndex = indexOfKey(content.substring(valueStart), other);
            if (otherIndex >= 0 && valueStart + otherIndex < end) {
                end = valueStart + otherIndex;
            }
        }
        int close = content.lastIndexOf('}', end - 1);
        if (close < valueStart) {
            return content.substring(valueStart, end);
        }
        return content.substring(valueStart, close);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
