/*
 * Holds one consumption-log order as read-only fields; amount, names, state and time are strings,
 * and only the payment type is a number.
 */
package com.h2y.android.shop.activity.model;

/**
 * 消费记录详情 (phoneBookOrder/order_detail). order_type 0 is WeChat Pay, any other value Alipay.
 */
public class OrderLogDetail {
    /*单号*/
    private String id;
    /*支付金额*/
    private String paycost;
    private String product;
    private String product_name;
    private String aasm_state;
    private String created_at;
    /**
     * An int defaults to 0, so a reply without order_type reads as WeChat Pay.
     */
    private int order_type;

    public String getId() {
        return id;
    }

    public String getPaycost() {
        return paycost;
    }

    public String getProduct() {
        return product;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getAasm_state() {
        return aasm_state;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getOrder_type() {
        return order_type;
    }
}
