package com.h2y.android.shop.activity.model;

/**
 * 购物车中库存不足的商品: its id and the stock the server still has.
 */
public class NoStockProduct {

    private String id;
    private int stock;

    public NoStockProduct(String id, int stock) {
        this.id = id;
        this.stock = stock;
    }

    public String getId() {
        return id;
    }

    public int getStock() {
        return stock;
    }
}
