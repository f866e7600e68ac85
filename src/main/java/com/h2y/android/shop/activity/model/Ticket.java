/*
 * Holds one pickup voucher in the card wallet: id, title, logo, link, description, bottle count
 * and validity dates, all strings with getters only. Dates and product_num are kept as received
 * text; this class neither parses nor compares them.
 */
package com.h2y.android.shop.activity.model;

/**
 * 卡包里的一张提货券
 */
public class Ticket {

    private String id;
    private String title;
    private String logo;
    private String url;
    private String desc;
    private String product_num;// 瓶数
    private String start_date;
    private String end_date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public String getProduct_num() {
        return product_num;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }
}
