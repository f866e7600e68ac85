package com.h2y.android.shop.activity.model.recycelviewmodel;

import java.util.List;

/**
 * The guess-you-like row. It holds product ids; the products themselves are looked up in
 * GlobalParams.productMap.
 */
public class RecycleViewHomeGuessLike extends HomeRecycleViewItem {
    private List<String> products;

    public RecycleViewHomeGuessLike(List<String> products) {
        this.products = products;
    }

    public List<String> getProducts() {
        return products;
    }
}
