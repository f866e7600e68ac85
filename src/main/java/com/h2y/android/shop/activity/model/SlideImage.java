package com.h2y.android.shop.activity.model;

/**
 * 首页轮播图 (carousel).
 */
public class SlideImage {

    private String img;// 图片的相对路径
    private int event_mark;// 点击事件类型
    private String event_memo;
    private String product_group_title;
    private String url_share_title;
    private String url_share_content;
    private String url_share_logo;

    public String getImg() {
        return img;
    }

    public int getEvent_mark() {
        return event_mark;
    }

    public String getEvent_memo() {
        return event_memo;
    }

    public String getProduct_group_title() {
        return product_group_title;
    }

    public String getUrl_share_title() {
        return url_share_title;
    }

    public String getUrl_share_content() {
        return url_share_content;
    }

    public String getUrl_share_logo() {
        return url_share_logo;
    }
}
