/*
 * Holds the server's answer when a phone-book order is paid: a status flag, a message, the payment
 * parameters and the ids of the listing and its order. Every field has a getter and a setter and
 * nothing is checked.
 */
package com.h2y.android.shop.activity.model;

/**
 * 黄页订单的支付信息: flag 1 = ok, msg the server's message, payparams and the ids handed on to
 * WXPayEntryActivity.
 */
public class PhoneBookPayInfos {

    /**
     * An instance never filled reads 0 here, not 1.
     */
    private int flag;
    private String msg;
    /**
     * Kept as one unparsed string; this class neither splits nor checks it.
     */
    private String payparams;
    private String phone_book_id;
    private String phone_book_order_id;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPayparams() {
        return payparams;
    }

    public void setPayparams(String payparams) {
        this.payparams = payparams;
    }

    public String getPhone_book_id() {
        return phone_book_id;
    }

    public void setPhone_book_id(String phone_book_id) {
        this.phone_book_id = phone_book_id;
    }

    public String getPhone_book_order_id() {
        return phone_book_order_id;
    }

    public void setPhone_book_order_id(String phone_book_order_id) {
        this.phone_book_order_id = phone_book_order_id;
    }
}
