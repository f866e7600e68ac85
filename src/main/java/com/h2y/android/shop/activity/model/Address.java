/*
 * Fields are named like the JSON keys and reached through getters and setters. id has only a
 * getter and shop_id only a setter, so code can read an address's id but not change it, and can
 * set the shop without reading it back.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;

/**
 * 收货地址. Parsed with Gson from the address list and sent back as JSON when it is added or
 * updated; passed between screens as a Serializable extra.
 */
public class Address implements Serializable {

    private String id;
    private String name;// 收货人
    private String sex;// 先生 / 女士
    private String mobile;
    private String city;
    private String details;// 定位到的地址
    /**
     * Starts as an empty string instead of null, so an address built without a house number still
     * reads back a non-null value.
     */
    private String house_number = "";// 门牌号
    /**
     * lat and lng stay 0.0 until they are set or filled in.
     */
    private double lat;
    private double lng;
    private String shop_id;// 店铺id

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getHouse_number() {
        return house_number;
    }

    public void setHouse_number(String house_number) {
        this.house_number = house_number;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
}
