/*
 * Holds one purchased product that can be commented on: its product, title, specification,
 * category, image, user and completed-order ids, buy time, and an is_comment marker. It only
 * stores and returns values. It does not implement Serializable, unlike several sibling models.
 */
package com.h2y.android.shop.activity.model;

public class ProductWaitComment {
    private String product_id;
    private String title;
    private String specification;
    private String category_name;
    private String avatar_url;
    private String user_info_id;
    private String order_completed_id;
    /**
     * Kept as text; it is not parsed into a date here.
     */
    private String buy_time;
    /**
     * An int marker, not a boolean, with no meaning for its values in this class; unset it reads
     * as 0.
     */
    private int is_comment;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setUser_info_id(String user_info_id) {
        this.user_info_id = user_info_id;
    }

    public void setOrder_completed_id(String order_completed_id) {
        this.order_completed_id = order_completed_id;
    }

    public void setBuy_time(String buy_time) {
        this.buy_time = buy_time;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getTitle() {
        return title;
    }

    public String getSpecification() {
        return specification;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getUser_info_id() {
        return user_info_id;
    }

    public String getOrder_completed_id() {
        return order_completed_id;
    }

    public String getBuy_time() {
        return buy_time;
    }

    public int getIs_comment() {
        return is_comment;
    }


}
