package com.h2y.android.shop.activity.model;

import java.io.Serializable;

/**
 * 首页广告位的一张图片 (fourspace, singlemap, subject_2_picture, subject_3_l_picture and
 * subject_3_r_picture blocks of the home page); the carousel's and the alert window's pictures carry
 * the same click fields. Serializable, as the alert window travels in an Intent.
 */
public class HomeAdsFourspace implements Serializable {

    private String img;// 图片的相对路径
    private String avatar_url;// 图片的完整网址
    private int event_mark;// 点击事件类型
    private String event_memo;
    private String product_group_title;
    private String url_share_title;
    private String url_share_content;
    private String url_share_logo;

    public String getImg() {
        return img;
    }

    public String getAvatar_url() {
        return avatar_url;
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
