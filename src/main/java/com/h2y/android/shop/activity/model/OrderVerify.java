package com.h2y.android.shop.activity.model;

/**
 * 提酒订单校验 (order_verify). flag 0: show title and msg; flag 1: ask for the password.
 */
public class OrderVerify {
    private int flag;
    private String title;
    private String msg;

    public int getFlag() {
        return flag;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }
}
