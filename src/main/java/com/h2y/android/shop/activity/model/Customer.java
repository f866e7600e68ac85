/*
 * Holds a customer's mobile number, name and two separate image URLs. All are plain strings, set
 * and read unchanged.
 */
package com.h2y.android.shop.activity.model;

public class Customer {

    private String mobile;
    private String name;
    /**
     * avatar_url and head_url are independent fields, so one can be set while the other stays
     * null. Callers must choose which one to show and fall back when it is missing.
     */
    private String avatar_url;
    private String head_url;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getHead_url() {
        return head_url;
    }

    @Override
    public String toString() {
        return "Customer{" +
                "mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", head_url='" + head_url + '\'' +
                '}';
    }
}
