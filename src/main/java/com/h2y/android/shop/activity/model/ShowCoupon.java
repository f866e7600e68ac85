/*
 * Carries what is needed to decide whether and how a coupon prompt is shown: a new-user flag, a
 * coupon-exists flag, two text lines and the coupon value as text. It is a plain bean with no
 * logic; both booleans start false and all strings start null until their setters run.
 */
package com.h2y.android.shop.activity.model;

public class ShowCoupon {
    private boolean is_new_user;

    public boolean isIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(boolean is_new_user) {
        this.is_new_user = is_new_user;
    }

    public boolean isIs_exist_coupon() {
        return is_exist_coupon;
    }

    public void setIs_exist_coupon(boolean is_exist_coupon) {
        this.is_exist_coupon = is_exist_coupon;
    }

    /**
     * Declared after its accessors, which Java allows. The accessors still work on it.
     */
    private boolean is_exist_coupon;
    private String coupon_content_first_line;
    private String coupon_content_second_line;
    /**
     * Kept as a String, so any number formatting or parsing is left to the reader.
     */
    private String coupon_value;

    public String getCoupon_content_first_line() {
        return coupon_content_first_line;
    }

    public String getCoupon_value() {
        return coupon_value;
    }

    public void setCoupon_value(String coupon_value) {
        this.coupon_value = coupon_value;
    }

    public void setCoupon_content_first_line(String coupon_content_first_line) {
        this.coupon_content_first_line = coupon_content_first_line;
    }

    public String getCoupon_content_second_line() {
        return coupon_content_second_line;
    }

    public void setCoupon_content_second_line(String coupon_content_second_line) {
        this.coupon_content_second_line = coupon_content_second_line;
    }
}
