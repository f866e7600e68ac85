/*
 * Holds shop settings that come with a user record: delivery radius, shop name, day and night
 * minimum order and delivery fee, the time windows for them, business hours, a 24-hour flag and a
 * support phone number. Every value is a String, so amounts, times and the flag reach readers
 * unparsed and must be converted by them. The class has no equals, hashCode or toString override,
 * so two instances compare by identity and print as the default Object form.
 */
package com.h2y.android.shop.activity.model;

/**
 * 用户信息
 *
 */
public class Userinfo {
    // 用户ID
    private String id;
    // 配送半径
    private String pdistance;
    // 商家名称
    private String shopname;
    // 起送金额
    private String lowestprice;
    // 配送费
    private String fright;
    // 配送费时间段
    private String fright_time;
    // 配送费夜间
    private String night_time;
    // 营业开始时间
    private String start_business;
    // 营业结束时间
    private String end_business;
    // 夜间起送金额
    private String h_lowestprice;
    // 夜间配送费
    private String h_fright;
    // 是否24小时营业:true为24小时，false为非24小时
    private String work_24;
    // 客服电话
    private String help_telephone;

    public String getId() {

        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPdistance() {
        return pdistance;
    }

    public void setPdistance(String pdistance) {
        this.pdistance = pdistance;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getLowestprice() {
        return lowestprice;
    }

    public void setLowestprice(String lowestprice) {
        this.lowestprice = lowestprice;
    }

    /**
     * Daytime fee; the night fee is stored apart in h_fright.
     */
    public String getFright() {
        return fright;
    }

    public void setFright(String fright) {
        this.fright = fright;
    }

    public String getFright_time() {
        return fright_time;
    }

    public void setFright_time(String fright_time) {
        this.fright_time = fright_time;
    }


    public String getNight_time() {
        return night_time;
    }

    public void setNight_time(String night_time) {
        this.night_time = night_time;
    }

    public String getStart_business() {
        return start_business;
    }

    public void setStart_business(String start_business) {
        this.start_business = start_business;
    }

    public String getEnd_business() {
        return end_business;
    }

    public void setEnd_business(String end_business) {
        this.end_business = end_business;
    }

    /**
     * Both day and night minimums are stored side by side; this class does not choose between
     * lowestprice and h_lowestprice, or between fright and h_fright, so that choice rests with the
     * reader.
     */
    public String getH_lowestprice() {
        return h_lowestprice;
    }

    public void setH_lowestprice(String h_lowestprice) {
        this.h_lowestprice = h_lowestprice;
    }

    public String getH_fright() {
        return h_fright;
    }

    public void setH_fright(String h_fright) {
        this.h_fright = h_fright;
    }

    /**
     * Returned as text. Going by the field note the expected values are "true" and "false";
     * Boolean.parseBoolean would give false for null or for any other spelling, for example "TRUE
     * " with a trailing space.
     */
    public String getWork_24() {
        return work_24;
    }

    public void setWork_24(String work_24) {
        this.work_24 = work_24;
    }

    public String getHelp_telephone() {
        return help_telephone;
    }

    public void setHelp_telephone(String help_telephone) {
        this.help_telephone = help_telephone;
    }
}
