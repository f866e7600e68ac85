/*
 * Holds the user's profile as read-only fields: nickname, avatar, points, birthday and sex. Being
 * Serializable, it can travel whole as one extra in an Intent or Bundle.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;

/**
 * 用户资料. sex: 0 女, 1 男, 2 保密; bir_date as yyyy-mm-dd.
 */
public class CustomerInfo implements Serializable {

    private String nick_name;
    private String avatar_url;
    private double integral;// 积分
    private String bir_date;
    private int sex;

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public double getIntegral() {
        return integral;
    }

    public String getBir_date() {
        return bir_date;
    }

    public int getSex() {
        return sex;
    }
}
