/*
 * Holds an order's comment state and its goods, each good with its own is_comment flag and
 * comment_id, so a screen can check the whole order at once or each item on its own.
 */
package com.h2y.android.shop.activity.model;

import java.util.List;

/**
 * 待评价订单的商品. order_comment_state 1 = 订单已评价.
 */
public class CommentProductList {

    private int order_comment_state;
    private List<OrderGoodsEntity> order_goods;

    public int getOrder_comment_state() {
        return order_comment_state;
    }

    public List<OrderGoodsEntity> getOrder_goods() {
        return order_goods;
    }

    public static class OrderGoodsEntity {
        private String product_id;
        private String title;
        private String avatar_url;
        /**
         * An int defaults to 0, so a good without this key counts as not yet commented.
         */
        private int is_comment;// 1 = 已评价
        private String comment_id;

        public String getProduct_id() {
            return product_id;
        }

        public String getTitle() {
            return title;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public int getIs_comment() {
            return is_comment;
        }

        public String getComment_id() {
            return comment_id;
        }
    }
}
