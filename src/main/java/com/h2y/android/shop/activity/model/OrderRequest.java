/*
 * Carries the order a customer submits: the activity list, store and customer ids, delivery
 * address and contacts, coordinates, payment mode, points and coupon used, a remark and device
 * details. Every field except the activity list is write-only here; callers set values one at a
 * time before the object leaves as a whole.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;
import java.util.List;

/**
 * 提交订单的请求. Sent as JSON (Gson) in the "order" field, so the field names are the server's
 * keys; passed on to PrePaymentActivity as a Serializable extra.
 */
public class OrderRequest implements Serializable {

    /**
     * The only field with a getter, and it returns the stored list itself, so adding to that list
     * changes the request.
     */
    private List<OrderRequestActivities> activities;// 活动（套餐）列表
    private String userinfo_id;// 店铺id
    private String customer_id;
    private String address;
    private String consignee;// 收货人
    private String telephone;
    /**
     * A second pair of contact fields beside consignee and telephone; each of the four is set on
     * its own.
     */
    private String temp_consignee;
    private String temp_telephone;
    /**
     * Doubles stay 0.0 when their setters are never called, which cannot be told apart from a real
     * zero coordinate.
     */
    private double lat;
    private double lng;
    /**
     * paymode and useintegral likewise stay 0 when unset, so no points used reads the same as
     * never setting it.
     */
    private int paymode;// 支付方式
    private int useintegral;// 使用的积分
    /**
     * String fields that are never set stay null.
     */
    private String jyd_coupon_customer_id;// 优惠券
    private String remarks;// 备注
    private String os;
    private String version;
    private String phone_model;

    public List<OrderRequestActivities> getActivities() {
        return activities;
    }

    public void setActivities(List<OrderRequestActivities> activities) {
        this.activities = activities;
    }

    public void setUserinfo_id(String userinfo_id) {
        this.userinfo_id = userinfo_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTemp_consignee(String temp_consignee) {
        this.temp_consignee = temp_consignee;
    }

    public void setTemp_telephone(String temp_telephone) {
        this.temp_telephone = temp_telephone;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setPaymode(int paymode) {
        this.paymode = paymode;
    }

    public void setUseintegral(int useintegral) {
        this.useintegral = useintegral;
    }

    public void setJyd_coupon_customer_id(String jyd_coupon_customer_id) {
        this.jyd_coupon_customer_id = jyd_coupon_customer_id;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPhone_model(String phone_model) {
        this.phone_model = phone_model;
    }
}
