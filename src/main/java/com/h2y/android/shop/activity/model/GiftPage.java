/*
 * Holds one gift page record whose shape matches the JSON sample in the class comment: an id,
 * content, a nested Customer, an int sign_status and two timestamps. Fields are set and read only
 * through plain setters and getters.
 */
package com.h2y.android.shop.activity.model;

public class GiftPage {
    /**
     * {"id":"966642347818","content":"","customer_info":{"real_name":"","mobile_info":"","company_info":"",
     * "position_info":""},"sign_status":0,"created_at":1476609128,"expiry_time":1473760000}
     */

    private String id;
    private String content;
    private Customer customer_info;
    /**
     * An int that defaults to 0 when never set, the same value the sample shows.
     */
    private int sign_status;
    /**
     * Both timestamps are Strings, so any comparison of times must parse them first.
     */
    private String created_at;
    private String expiry_time;

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustomer_info(Customer customer_info) {
        this.customer_info = customer_info;
    }

    public void setSign_status(int sign_status) {
        this.sign_status = sign_status;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setExpiry_time(String expiry_time) {
        this.expiry_time = expiry_time;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public Customer getCustomer_info() {
        return customer_info;
    }

    public int getSign_status() {
        return sign_status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getExpiry_time() {
        return expiry_time;
    }
}
