package com.h2y.android.shop.activity.model;

/**
 * 礼包有效期选项 (get_expiry_time_list): text is shown, value is the number of days sent.
 */
public class TimeList {
    private String text;
    private int value;

    public String getText() {
        return text;
    }

    public int getValue() {
        return value;
    }
}
