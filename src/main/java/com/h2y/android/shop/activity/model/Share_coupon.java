/*
 * Holds the strings used to share a coupon: its value and description, plus a share title, logo
 * and share_url_index. They are stored and returned as given.
 */
package com.h2y.android.shop.activity.model;

public class Share_coupon {

    /**
     * A string, so no numeric range or format is enforced.
     */
    private String coupon_value;
    private String coupon_desc;
    private String share_title;
    private String share_logo;
    /**
     * A plain string; this class gives it no format or check.
     */
    private String share_url_index;

    public String getCoupon_value() {
        return coupon_value;
    }

    public void setCoupon_value(String coupon_value) {
        this.coupon_value = coupon_value;
    }

    public String getCoupon_desc() {
        return coupon_desc;
    }

    public void setCoupon_desc(String coupon_desc) {
        this.coupon_desc = coupon_desc;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_logo() {
        return share_logo;
    }

    public void setShare_logo(String share_logo) {
        this.share_logo = share_logo;
    }

    public String getShare_url_index() {
        return share_url_index;
    }

    public void setShare_url_index(String share_url_index) {
        this.share_url_index = share_url_index;
    }
}
