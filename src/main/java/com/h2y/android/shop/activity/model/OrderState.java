package com.h2y.android.shop.activity.model;

/**
 * 订单跟踪 (order_track): one step of an order's history.
 */
public class OrderState {
    private String created_at;
    private String remarks;

    public String getCreated_at() {
        return created_at;
    }

    public String getRemarks() {
        return remarks;
    }
}
