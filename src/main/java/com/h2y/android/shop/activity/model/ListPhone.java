/*
 * Holds one business's detail: id, name, phone, photo, link, category id, comment and click
 * counts, plus the title, link, logo and text used to share it. Every field is a read-only string,
 * so counts must be parsed before any arithmetic.
 */
package com.h2y.android.shop.activity.model;

/**
 * 黄页商家详情 with its share texts.
 */
public class ListPhone {

    private String id;
    private String name;
    private String telephone;
    private String photo;
    private String url;
    private String phone_book_category_id;
    private String comment_count;
    private String clicked_count;
    /**
     * The share fields are separate from name, url and photo, so what is shared can differ from
     * what the page shows.
     */
    private String share_title;
    private String share_url;
    private String share_logo;
    private String share_content;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUrl() {
        return url;
    }

    public String getPhone_book_category_id() {
        return phone_book_category_id;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getClicked_count() {
        return clicked_count;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_logo() {
        return share_logo;
    }

    public String getShare_content() {
        return share_content;
    }
}
