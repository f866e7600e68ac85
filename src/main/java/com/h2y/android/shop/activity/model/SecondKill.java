/*
 * Holds one seckill round for the seckill screen with its products. The round fields match the
 * home-screen round model. Each product is the fuller nested SecondKillProduct, which adds ids,
 * stock, sales, limits, a reminder flag and a cart count. Everything comes from the server as text
 * through getters, except the count, which the device changes.
 */
package com.h2y.android.shop.activity.model;

import java.util.List;

/**
 * 秒杀场次 of the second kill screen. The numbers of a product come as text and are parsed with
 * Integer.parseInt by the callers.
 */
public class SecondKill {

    /**
     * The three time values are kept as strings; this class neither parses nor compares them.
     */
    private String server_now_time;
    private String sec_kill_round_title;
    private String sec_kill_round_status;// 0 未开始, 1 抢购中, 其他 已结束
    private String sec_kill_round_start_time;
    private String sec_kill_round_end_time;
    private List<SecondKillProduct> product_list;

    public String getServer_now_time() {
        return server_now_time;
    }

    public String getSec_kill_round_title() {
        return sec_kill_round_title;
    }

    public String getSec_kill_round_status() {
        return sec_kill_round_status;
    }

    public String getSec_kill_round_start_time() {
        return sec_kill_round_start_time;
    }

    public String getSec_kill_round_end_time() {
        return sec_kill_round_end_time;
    }

    public List<SecondKillProduct> getProduct_list() {
        return product_list;
    }

    /**
     * One product of the round. Every server field is a string with a getter only; count alone is
     * an int and has a setter.
     */
    public static class SecondKillProduct {
        /**
         * Two ids are kept: sec_kill_product_id for the entry in this round and product_id for the
         * product itself.
         */
        private String sec_kill_product_id;
        private String product_id;
        private String product_title;
        private String product_tags;
        private String product_specification;
        private String product_avatar_url;
        private String product_price;// 原价
        private String product_sec_kill_price;// 秒杀价
        /**
         * Stock, sale and both limits are text, so a null, blank or non-digit value makes
         * Integer.parseInt throw NumberFormatException in the caller.
         */
        private String sec_kill_stock;
        private String sec_kill_sale;
        private String sec_kill_count_limit;
        private String customer_can_killed_count;
        /**
         * Held as text; the comment documents only the value 1.
         */
        private String customer_is_follow;// 1 = 已设置提醒
        /**
         * Starts at 0 for a parsed product and changes only through setCount; nothing here bounds
         * it by sec_kill_stock or the limits.
         */
        private int count;// 购物车中的个数

        public String getSec_kill_product_id() {
            return sec_kill_product_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_title() {
            return product_title;
        }

        public String getProduct_tags() {
            return product_tags;
        }

        public String getProduct_specification() {
            return product_specification;
        }

        public String getProduct_avatar_url() {
            return product_avatar_url;
        }

        public String getProduct_price() {
            return product_price;
        }

        public String getProduct_sec_kill_price() {
            return product_sec_kill_price;
        }

        public String getSec_kill_stock() {
            return sec_kill_stock;
        }

        public String getSec_kill_sale() {
            return sec_kill_sale;
        }

        public String getSec_kill_count_limit() {
            return sec_kill_count_limit;
        }

        public String getCustomer_can_killed_count() {
            return customer_can_killed_count;
        }

        public String getCustomer_is_follow() {
            return customer_is_follow;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
