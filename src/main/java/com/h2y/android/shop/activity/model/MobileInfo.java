package com.h2y.android.shop.activity.model;

/**
 * 手机号归属地 (mobile_info): province and carrier of a number to top up.
 */
public class MobileInfo {
    private String provincename;
    private String isptype;

    public String getProvincename() {
        return provincename;
    }

    public String getIsptype() {
        return isptype;
    }
}
