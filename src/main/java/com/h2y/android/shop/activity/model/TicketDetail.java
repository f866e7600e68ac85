/*
 * Holds the details of one voucher: the text fields of Ticket without its id, plus rule HTML and a
 * product picture, all read-only strings. With no id field, a detail can't be matched back to a
 * Ticket through this class alone.
 */
package com.h2y.android.shop.activity.model;

/**
 * 卡券详情 (product_ticket_detail). rule_content is HTML; logo and url are relative to the site
 * root.
 */
public class TicketDetail {
    private String title;
    /*商品数量 (瓶)*/
    private String product_num;
    private String start_date;
    private String end_date;
    /**
     * Returned as raw HTML text; this class neither escapes nor strips it.
     */
    private String rule_content;
    private String product_avatar_url;
    /**
     * Being relative, logo and url have to be joined to the site root before loading; this class
     * stores them unchanged.
     */
    private String logo;
    private String desc;
    private String url;

    public String getTitle() {
        return title;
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

    public String getRule_content() {
        return rule_content;
    }

    public String getProduct_avatar_url() {
        return product_avatar_url;
    }

    public String getLogo() {
        return logo;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
