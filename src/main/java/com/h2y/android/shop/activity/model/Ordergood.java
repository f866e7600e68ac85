/*
 * Carries one product id and count for an order request, with is_master marking a combo's main
 * item, an add-on or a plain product; no setters exist, so values are fixed at construction.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;

/**
 * 订单中的一个商品. is_master: 1 套餐主商品, 0 附属商品, 2 普通商品.
 */
public class Ordergood implements Serializable {

    private String product_id;
    private int count;
    private int is_master;

    /**
     * Leaves is_master at the int default 0, which the class comment lists as 附属商品, not 普通商品 (2).
     */
    public Ordergood(String product_id, int count) {
        this.product_id = product_id;
        this.count = count;
    }

    public Ordergood(String product_id, int count, int is_master) {
        this.product_id = product_id;
        this.count = count;
        this.is_master = is_master;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getIs_master() {
        return is_master;
    }
}
