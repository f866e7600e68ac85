/*
 * Holds the pre-payment summary returned for a cart: money totals, points used and granted, the
 * customer's points, item count, the coupons applied and granted, marketing activities, the goods
 * lines and an order number. It is a plain mutable bean with no logic of its own. Each field is
 * read and written only through its matching getter and setter, and toString prints all of them.
 * It implements Serializable, so Java serialization of a whole instance succeeds only if the
 * element types held in its lists are serializable as well.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartResponseBody implements Serializable {
    // 成功
    public static final int SUCESS = 200;
    private String id;
    // 商品总金额
    private float totalcost;
    // 邮费金额
    private float fright;
    // 实际支付金额
    private float paycost;
    // 积分使用
    private int useintegral;
    // 赠送积分
    private int getintegral;
    // 用户积分
    private int customer_integral;
    // 商品总数量
    private int totalquantity;
    private float goodsvalue;
    // 使用的优惠券
    private List<Coupon> coupons;
    // 赠送的优惠券
    private List<Coupon> getcoupons;
    // 营销活动
    private List<ActivitiesPrePayResponse> activities;
    // 商品
    private List<ProductInPrePay> ordergoods;

    /**
     * Null until setOrderno runs; toString quotes it, so a missing value prints as orderno='null'.
     */
    private String orderno;

    public float getGoodsvalue() {
        return goodsvalue;
    }

    public void setGoodsvalue(float goodsvalue) {
        this.goodsvalue = goodsvalue;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getTotalcost() {
        return totalcost;
    }

    public void setTotalcost(float totalcost) {
        this.totalcost = totalcost;
    }

    public float getFright() {
        return fright;
    }

    public void setFright(float fright) {
        this.fright = fright;
    }

    public float getPaycost() {
        return paycost;
    }

    public void setPaycost(float paycost) {
        this.paycost = paycost;
    }

    public int getUseintegral() {
        return useintegral;
    }

    public void setUseintegral(int useintegral) {
        this.useintegral = useintegral;
    }

    public int getGetintegral() {
        return getintegral;
    }

    public void setGetintegral(int getintegral) {
        this.getintegral = getintegral;
    }

    public int getCustomer_integral() {
        return customer_integral;
    }

    public void setCustomer_integral(int customer_integral) {
        this.customer_integral = customer_integral;
    }

    public int getTotalquantity() {
        return totalquantity;
    }

    public void setTotalquantity(int totalquantity) {
        this.totalquantity = totalquantity;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public List<ActivitiesPrePayResponse> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivitiesPrePayResponse> activities) {
        this.activities = activities;
    }

    public List<Coupon> getGetcoupons() {
        return getcoupons;
    }

    public void setGetcoupons(List<Coupon> getcoupons) {
        this.getcoupons = getcoupons;
    }

    public List<ProductInPrePay> getOrdergoods() {
        return ordergoods;
    }

    public void setOrdergoods(List<ProductInPrePay> ordergoods) {
        this.ordergoods = ordergoods;
    }

    @Override
    public String toString() {
        // Fields print in a fixed order that differs from declaration order, with orderno and
        // goodsvalue last. Each list prints through its own toString, so every Coupon, activity
        // and goods entry appears however its class renders itself.
        return "ShoppingCartResponseBody{" +
                "id='" + id + '\'' +
                ", totalcost=" + totalcost +
                ", fright=" + fright +
                ", paycost=" + paycost +
                ", useintegral=" + useintegral +
                ", getintegral=" + getintegral +
                ", customer_integral=" + customer_integral +
                ", totalquantity=" + totalquantity +
                ", coupons=" + coupons +
                ", getcoupons=" + getcoupons +
                ", activities=" + activities +
                ", ordergoods=" + ordergoods +
                ", orderno='" + orderno + '\'' +
                ", goodsvalue=" + goodsvalue +
                '}';
    }
}
