/*
 * Holds the title, picture and two prices of one seckill product, all strings with getters only.
 * SlideImageIconSecKill's nested SecKillProduct extends this class without adding members, so it
 * reads the same fields.
 */
package com.h2y.android.shop.activity.model;

/**
 * 秒杀商品: one entry of a seckill round's product_list.
 */
public class SecKillProduct {
    private String product_title;
    private String product_avatar_url;
    /*秒杀价*/
    private String product_sec_kill_price;
    /*原价*/
    private String product_price;

    public String getProduct_title() {
        return product_title;
    }

    public String getProduct_avatar_url() {
        return product_avatar_url;
    }

    public String getProduct_sec_kill_price() {
        return product_sec_kill_price;
    }

    public String getProduct_price() {
        return product_price;
    }
}
