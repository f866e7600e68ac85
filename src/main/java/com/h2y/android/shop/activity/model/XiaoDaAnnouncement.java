package com.h2y.android.shop.activity.model;

/**
 * 首页小达头条的一条: its title (shown by MarqueeView) and the address of the news page.
 */
public class XiaoDaAnnouncement {

    private String title;// 头条标题
    private String news_url;// 头条网址

    public String getTitle() {
        return title;
    }

    public String getNews_url() {
        return news_url;
    }
}
