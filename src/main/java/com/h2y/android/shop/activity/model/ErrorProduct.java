package com.h2y.android.shop.activity.model;

/**
 * 失效商品: one entry of "products" in an order reply with state 601. A state of "offline" means
 * the product is off the shelf; otherwise stock tells how many are left.
 */
public class ErrorProduct {
    private String id;
    private String state;
    private int stock;

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public int getStock() {
        return stock;
    }
}
