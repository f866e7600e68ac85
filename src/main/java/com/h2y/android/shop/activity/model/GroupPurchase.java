package com.h2y.android.shop.activity.model;

import java.io.Serializable;
import java.util.List;

/**
 * 团购商品 (group_purchase_products): the combo product itself plus the products bundled with it in
 * append_product_list. It is passed as the "groupProduct" extra and deep-copied by serialization,
 * so it and its Products must be Serializable. count is the cart count kept on the device.
 */
public class GroupPurchase implements Serializable {
    /*商品ID*/
    private String id;
    /*商品二维码数据*/
    private String qrcode;
    /*商品名称*/
    private String title;
    /*商品规格*/
    private String specification;
    /*售价*/
    private float price;
    /*市场价*/
    private float marketPrice;
    /*所属分类名称*/
    private String category_name;
    /*库存*/
    private int stock;
    /*售出数量*/
    private int sale_count;
    /*商品头像*/
    private String avatar_url;
    /*商品小头像*/
    private String thumb_url;
    /*多标签使用‘,’ 分割*/
    private String tags;
    /*状态*/
    private String state;
    /*组合中的商品*/
    private List<Product> append_product_list;
    /*购物车中的数量*/
    private int count;

    public String getId() {
        return id;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getTitle() {
        return title;
    }

    public String getSpecification() {
        return specification;
    }

    public float getPrice() {
        return price;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getStock() {
        return stock;
    }

    public int getSale_count() {
        return sale_count;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getTags() {
        return tags;
    }

    public String getState() {
        return state;
    }

    public List<Product> getAppend_product_list() {
        return append_product_list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
