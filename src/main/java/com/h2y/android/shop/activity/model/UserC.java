/*
 * Carries a user's account fields as text: id, mobile number, uuid, points balance, name, two
 * avatar fields and a list of coupon ids. It has no logic beyond setters, getters and toString,
 * and each field stays null until its setter is called. It neither overrides equals nor implements
 * Serializable, so instances compare by identity.
 */
package com.h2y.android.shop.activity.model;

import java.util.List;

/**
 * 用户实体模型
 *
 */
public class UserC {
    private String id;
    private String mobile;
    private String uuid;
    /**
     * Points are held as a String, so arithmetic needs parsing first, and the reader must cope
     * with null or non-numeric text.
     */
    private String integral;
    private String name;
    private String avatar;
    private String avatar_url;
    /**
     * The wildcard element type means readers get Object elements they must check or cast, and
     * through this reference nothing but null can be added.
     */
    private List<?> coupon_ids;

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCoupon_ids(List<?> coupon_ids) {
        this.coupon_ids = coupon_ids;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUuid() {
        return uuid;
    }

    public String getIntegral() {
        return integral;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public List<?> getCoupon_ids() {
        return coupon_ids;
    }

    @Override
    public String toString() {
        // integral prints without quotes while the other strings are quoted, so a value "100"
        // appears as integral=100 next to name='...'.
        return "UserC{" +
                "id='" + id + '\'' +
                ", mobile='" + mobile + '\'' +
                ", uuid='" + uuid + '\'' +
                ", integral=" + integral +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", coupon_ids=" + coupon_ids +
                '}';
    }
}
