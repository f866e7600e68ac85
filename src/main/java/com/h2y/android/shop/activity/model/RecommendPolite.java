/*
 * Holds the content shown for referring others: title, description, points given for sharing and
 * for registering, a logo, a share picture and a share URL. Every value is a string that is stored
 * and returned as given, and toString prints them for logging.
 */
package com.h2y.android.shop.activity.model;

public class RecommendPolite {

    private String title;
    private String desc;
    /**
     * The point amounts are strings, so no numeric range is enforced here; anyone doing arithmetic
     * with them must parse them first.
     */
    private String shared_give_integral;
    private String register_give_integral;
    private String logo;
    private String share_app_pic;
    /**
     * Plain string with no URL format check.
     */
    private String share_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getShared_give_integral() {
        return shared_give_integral;
    }

    public void setShared_give_integral(String shared_give_integral) {
        this.shared_give_integral = shared_give_integral;
    }

    public String getRegister_give_integral() {
        return register_give_integral;
    }

    public void setRegister_give_integral(String register_give_integral) {
        this.register_give_integral = register_give_integral;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShare_app_pic() {
        return share_app_pic;
    }

    public void setShare_app_pic(String share_app_pic) {
        this.share_app_pic = share_app_pic;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Prints each field, with nulls shown as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "RecommendPolite{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", shared_given_integral='" + shared_give_integral + '\'' +
                ", register_give_integral='" + register_give_integral + '\'' +
                ", logo='" + logo + '\'' +
                ", share_app_pic='" + share_app_pic + '\'' +
                ", share_url='" + share_url + '\'' +
                '}';
    }
}
