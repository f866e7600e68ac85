/*
 * Holds the six WeChat payment parameters for an order, all kept as strings exactly as received
 * and exposed through getters only. No constructor or setter fills them, so an instance built with
 * new holds only nulls.
 */
package com.h2y.android.shop.activity.model;

/**
 * 微信支付参数 (unifiedorder, paymode 2): copied field by field into the WeChat PayReq.
 */
public class PrePayInfo {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Text, not a number, so it passes on unchanged with no conversion.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        // Prints every field, sign included, so a log of this string shows the whole parameter
        // set.
        return "PrePayInfo{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
