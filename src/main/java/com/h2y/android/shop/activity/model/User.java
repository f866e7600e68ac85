package com.h2y.android.shop.activity.model;

/**
 * 当前登录的用户. Sent as JSON at login (mobile only); after login it holds the id the server
 * returned and is kept by SPUtils.setCurrentUser.
 */
public class User {

    private String id;
    private String mobile;
    private String password;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
