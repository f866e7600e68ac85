package com.h2y.android.shop.activity.model.recycelviewmodel;

/**
 * One product cell. Only the id is held; the product is looked up in GlobalParams.productMap,
 * so cart counts stay shared with the rest of the app.
 */
public class RecycleViewHomeProduct extends HomeRecycleViewItem {
    private String productId;

    public RecycleViewHomeProduct(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
