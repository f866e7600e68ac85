package com.h2y.android.shop.activity.model;

import java.io.Serializable;

/**
 * 首页弹窗 (alert_for_index). Passed to AlertWindowActivity as the "alertWindow" extra, so it is
 * Serializable. event_mark: 0 无动作, 1 商品详情, 2 超链接, 3 产品组, 4 团购; event_memo holds the
 * product id, URL or group id that goes with it.
 */
public class AlertWindow implements Serializable {
    /*弹窗图片, relative to the site root*/
    private String img;
    private int event_mark;
    private String event_memo;
    /*分享的标题*/
    private String url_share_title;
    /*分享的内容*/
    private String url_share_content;
    /*分享的图标*/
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
