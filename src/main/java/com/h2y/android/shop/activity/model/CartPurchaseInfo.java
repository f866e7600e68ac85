package com.h2y.android.shop.activity.model;

import java.util.List;

/**
 * 购物车商品的最新信息: the products of the cart split into group purchases and normal products,
 * with the price, stock and state the store has now. count is filled on the device: DataProxy
 * copies it from GlobalParams.productMap.
 */
public class CartPurchaseInfo {

    private List<GroupPurchaseProductsBean> group_purchase_products;
    private List<Product> normal_products;

    public List<GroupPurchaseProductsBean> getGroup_purchase_products() {
        return group_purchase_products;
    }

    public List<Product> getNormal_products() {
        return normal_products;
    }

    /**
     * 拼购套餐
     */
    public static class GroupPurchaseProductsBean {
        private String id;
        private String group_purchase_id;// 拼购活动id
        private String title;
        private String avatar_url;
        private float price;
        private int stock;
        private String state;// online / offline
        private String tags;
        private int count;// 购物车中的个数，本地填写
        private List<AppendProductListBean> append_product_list;// 附属商品

        public String getId() {
            return id;
        }

        public String getGroup_purchase_id() {
            return group_purchase_id;
        }

        public String getTitle() {
            return title;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public float getPrice() {
            return price;
        }

        public int getStock() {
            return stock;
        }

        public String getState() {
            return state;
        }

        public String getTags() {
            return tags;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<AppendProductListBean> getAppend_product_list() {
            return append_product_list;
        }

        /**
         * 套餐的附属商品, with the fields of a normal product; those with price 0 and stock come free with
         * the group.
         */
        public static class AppendProductListBean extends CartPurchaseInfo.Product {
        }
    }

    /**
     * 普通商品. Not the same class as model.Product.
     */
    public static class Product {
        private String id;
        private String title;
        private String avatar_url;
        private float price;
        private float marketPrice;
        private int stock;
        private String state;// online / offline
        private int count;// 本地填写

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public float getPrice() {
            return price;
        }

        public float getMarketPrice() {
            return marketPrice;
        }

        public int getStock() {
            return stock;
        }

        public String getState() {
            return state;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
