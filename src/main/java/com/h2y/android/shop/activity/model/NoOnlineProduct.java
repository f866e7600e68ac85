package com.h2y.android.shop.activity.model;

/**
 * 购物车中已下架的商品: its id and the state the server reported.
 */
public class NoOnlineProduct {

    private String id;
    private String state;

    public NoOnlineProduct(String id, String state) {
        this.id = id;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }
}
