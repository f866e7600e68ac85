/*
 * Holds six integer counters for one customer (orders awaiting payment, delivery and review, gift
 * bags under approval, coupons and pickup tickets) and is Serializable, so the whole set can be
 * passed or stored as one object. Each field has a plain getter and setter, and no range is
 * checked, so negative or stale values are kept as given.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;

/**
 * Facde:订单、积分等的数量
 */
public class CustomerNums implements Serializable {

    /**
     * int fields default to 0, so a count that is never set reads as zero rather than as missing.
     */
    private int order_generation_count;//：待付款产品个数，
    private int order_distribution_count;//：待配送产品个数,
    private int order_comment_count;//：待评价产品个数,
    private int gift_bag_count; //送审批中的礼物数量
    private int coupon_count; //优惠券的数量
    private int product_ticket_count; //提货券的数量

    public int getOrder_generation_count() {
        return order_generation_count;
    }

    public void setOrder_generation_count(int order_generation_count) {
        this.order_generation_count = order_generation_count;
    }

    public int getOrder_distribution_count() {
        return order_distribution_count;
    }

    public void setOrder_distribution_count(int order_distribution_count) {
        this.order_distribution_count = order_distribution_count;
    }

    public int getOrder_comment_count() {
        return order_comment_count;
    }

    public void setOrder_comment_count(int order_comment_count) {
        this.order_comment_count = order_comment_count;
    }

    public int getGift_bag_count() {
        return gift_bag_count;
    }

    public void setGift_bag_count(int gift_bag_count) {
        this.gift_bag_count = gift_bag_count;
    }

    public int getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(int coupon_count) {
        this.coupon_count = coupon_count;
    }

    public int getProduct_ticket_count() {
        return product_ticket_count;
    }

    public void setProduct_ticket_count(int product_ticket_count) {
        this.product_ticket_count = product_ticket_count;
    }

    @Override
    public String toString() {
        // Prints all six counters in field order for logging; it adds no other formatting.
        return "CustomerNums{" +
                "order_generation_count=" + order_generation_count +
                ", order_distribution_count=" + order_distribution_count +
                ", order_comment_count=" + order_comment_count +
                ", gift_bag_count=" + gift_bag_count +
                ", coupon_count=" + coupon_count +
                ", product_ticket_count=" + product_ticket_count +
                '}';
    }
}
