package com.h2y.android.shop.activity.model;

/**
 * 首页图标. event_mark names the screen the icon opens.
 */
public class HomeIcon {

    private String picture_url;
    private String title;
    private String event_mark;// GROUP_PURCHASE, SEC_KILL, ...

    public String getPicture_url() {
        return picture_url;
    }

    public String getTitle() {
        return title;
    }

    public String getEvent_mark() {
        return event_mark;
    }
}
