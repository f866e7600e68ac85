/*
 * Groups the detail of a gift bag: an int flag, a message, a product count held as text, a list of
 * Product entries and the sender's Customer record. The constructor fills every field at once, and
 * getters and setters then read or replace them one by one. The list is assigned directly, so the
 * caller and this object share the same list instance.
 */
package com.h2y.android.shop.activity.model;

import java.util.List;

public class GiftBagDetail {
    /**
     * 关联商品的数量
     */
    private int flag;

    /**
     * 留言
     */
    private String content;

    /**
     * 商品数量
     */
    private String product_count;

    /**
     * 商品列表
     */
    private List<Product> product_list_info;

    /**
     * 送礼人的信息
     */
    private Customer customer_info;

    /**
     * Takes the values in field order and checks none of them, so a null content, list or customer
     * is stored as is. product_count stays a String, and nothing keeps it in step with flag or
     * with the list size.
     */
    public GiftBagDetail(int flag, String content, String product_count, List<Product> product_list_info, Customer customer_info) {
        this.flag = flag;
        this.content = content;
        this.product_count = product_count;
        this.product_list_info = product_list_info;
        this.customer_info = customer_info;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProduct_count() {
        return product_count;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

    public List<Product> getProduct_list_info() {
        return product_list_info;
    }

    public void setProduct_list_info(List<Product> product_list_info) {
        this.product_list_info = product_list_info;
    }

    public Customer getCustomer_info() {
        return customer_info;
    }

    public void setCustomer_info(Customer customer_info) {
        this.customer_info = customer_info;
    }

    @Override
    public String toString() {
        // Calls toString on the product list and on the customer, so the output grows with the
        // number of products.
        return "GiftBagDetail{" +
                "flag=" + flag +
                ", content='" + content + '\'' +
                ", product_count='" + product_count + '\'' +
                ", product_list_info=" + product_list_info +
                ", customer_info=" + customer_info +
                '}';
    }
}
