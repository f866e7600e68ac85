package com.h2y.android.shop.activity.model;

/**
 * 我发布的黄页 (my_release_phone_book). phone_book_plan 0 is a local listing, 1 national;
 * has_life_time is only shown when the plan is not 0. photo is relative to the site root.
 */
public class YellowMagager {
    private String id;
    private String name;
    private String telephone;
    private String photo;
    private String url;
    private int phone_book_plan;
    private String has_life_time;
    private String comment_count;
    private String clicked_count;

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

    public int getPhone_book_plan() {
        return phone_book_plan;
    }

    public String getHas_life_time() {
        return has_life_time;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getClicked_count() {
        return clicked_count;
    }
}
