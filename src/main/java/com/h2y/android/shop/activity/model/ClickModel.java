package com.h2y.android.shop.activity.model;

/**
 * What a tap on a home page item should open. The home delegates build it from the clicked item
 * and hand it to FragmentHome2.onClickHomeItem, which switches on event_mark.
 */
public class ClickModel {

    private int event_mark;// 点击事件类型
    private String event_memo;// 事件参数：商品id、网址或商品组id
    private String title;
    private String web_url;
    private String url_share_content;
    private String url_share_logo;
    private int showShare;// 1 = 网页显示分享按钮

    public int getEvent_mark() {
        return event_mark;
    }

    public void setEvent_mark(int event_mark) {
        this.event_mark = event_mark;
    }

    public String getEvent_memo() {
        return event_memo;
    }

    public void setEvent_memo(String event_memo) {
        this.event_memo = event_memo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getUrl_share_content() {
        return url_share_content;
    }

    public void setUrl_share_content(String url_share_content) {
        this.url_share_content = url_share_content;
    }

    public String getUrl_share_logo() {
        return url_share_logo;
    }

    public void setUrl_share_logo(String url_share_logo) {
        this.url_share_logo = url_share_logo;
    }

    public int getShowShare() {
        return showShare;
    }

    public void setShowShare(int showShare) {
        this.showShare = showShare;
    }
}
