/*
 * Groups a customer's coupons into three lists: not used, used and ended. Each list holds
 * CouponBean entries. Every list stays null until set, and the sample shows used and ended coming
 * back null, so callers must check each list before iterating. Both classes are Serializable, so
 * the grouping or a single coupon can be passed whole between components.
 */
package com.h2y.android.shop.activity.model;

import java.io.Serializable;
import java.util.List;

public class Coupon implements Serializable {
    /**
     * coupon_no_use : [{"id":"EF7F89EB-4EC2-4611-B11C-BB9A63E20545","coupon_type":"order_amount","coupon_value":5000,"start_time":"2015-09-19","end_time":"2015-09-23","order_amount":"满120元可用","condition_str":""},{"id":"2AD9703D-5DDD-4D32-933D-2557C5B9D4B8","coupon_type":"order_amount","coupon_value":20000,"start_time":"2015-09-19","end_time":"2015-09-24","order_amount":"满110元可用","condition_str":""},{"id":"6BC4A171-9345-4DC4-896C-AB99EF54D275","coupon_type":"order_amount","coupon_value":10000,"start_time":"2015-09-19","end_time":"2015-09-22","order_amount":"满110元可用","condition_str":""},{"id":"E8E5BEDC-17CA-467B-BD38-2B24950DC7BF","coupon_type":"order_amount","coupon_value":8000,"start_time":"2015-09-19","end_time":"2015-09-22","order_amount":"满110元可用","condition_str":""},{"id":"525E10DB-7046-4F0C-B2F4-AFF3DF1BA32C","coupon_type":"order_amount","coupon_value":2000,"start_time":"2015-09-19","end_time":"2015-09-22","order_amount":"满110元可用","condition_str":""},{"id":"F023BF14-138C-4C12-997E-33A22790120F","coupon_type":"order_amount","coupon_value":5000,"start_time":"2015-09-19","end_time":"2015-09-20","order_amount":"满120元可用","condition_str":""},{"id":"8F8FFB4E-2535-4D7A-A458-597D2EF40F96","coupon_type":"order_amount","coupon_value":10000,"start_time":"2015-09-19","end_time":"2015-09-24","order_amount":"满110元可用","condition_str":""},{"id":"A7441785-7060-4A83-A320-8A68A5D33A50","coupon_type":"order_amount","coupon_value":10000,"start_time":"2015-09-19","end_time":"2015-09-22","order_amount":"满110元可用","condition_str":""}]
     * coupon_used : null
     * coupon_end : null
     */

    private List<CouponBean> coupon_no_use;
    /**
     * Null is kept as null rather than turned into an empty list. An absent group therefore looks
     * different from an empty one.
     */
    private List<CouponBean> coupon_used;
    private List<CouponBean> coupon_end;

    public List<CouponBean> getCoupon_no_use() {
        return coupon_no_use;
    }

    public void setCoupon_no_use(List<CouponBean> coupon_no_use) {
        this.coupon_no_use = coupon_no_use;
    }

    public List<CouponBean> getCoupon_used() {
        return coupon_used;
    }

    public void setCoupon_used(List<CouponBean> coupon_used) {
        this.coupon_used = coupon_used;
    }

    public List<CouponBean> getCoupon_end() {
        return coupon_end;
    }

    public void setCoupon_end(List<CouponBean> coupon_end) {
        this.coupon_end = coupon_end;
    }

    @Override
    public String toString() {
        return "Coupon{" +
                "coupon_no_use=" + coupon_no_use +
                ", coupon_used=" + coupon_used +
                ", coupon_end=" + coupon_end +
                '}';
    }

    /**
     * One coupon entry. It is static and Serializable, so a single coupon can be passed on its own
     * without the enclosing Coupon.
     */
    public static class CouponBean implements Serializable {
        /**
         * id : EF7F89EB-4EC2-4611-B11C-BB9A63E20545
         * coupon_type : order_amount
         * coupon_value : 5000
         * start_time : 2015-09-19
         * end_time : 2015-09-23
         * order_amount : 满120元可用
         * condition_str :
         */

        private String id;
        /**
         * A per-customer id stored next to the coupon's own id. It is read and written unchanged.
         */
        private String jyd_coupon_customer_id;
        private String coupon_type;
        /**
         * An integer amount, stored exactly as received. Nothing here converts it for display.
         */
        private int coupon_value;
        /**
         * Validity bounds kept as text. Checking expiry means parsing them; comparing them as
         * strings only works while both keep the same fixed-width format.
         */
        private String start_time;
        private String end_time;
        /**
         * Despite the name this is display text, not a number. It cannot be compared with an order
         * total without parsing it.
         */
        private String order_amount;
        private String condition_str;
        /**
         * A raw int defaulting to 0 when not supplied. Its interpretation lies with callers.
         */
        private int skip_flag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getJyd_coupon_customer_id() {
            return jyd_coupon_customer_id;
        }

        public void setJyd_coupon_customer_id(String jyd_coupon_customer_id) {
            this.jyd_coupon_customer_id = jyd_coupon_customer_id;
        }

        public String getCoupon_type() {
            return coupon_type;
        }

        public void setCoupon_type(String coupon_type) {
            this.coupon_type = coupon_type;
        }

        public int getCoupon_value() {
            return coupon_value;
        }

        public void setCoupon_value(int coupon_value) {
            this.coupon_value = coupon_value;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public String getCondition_str() {
            return condition_str;
        }

        public void setCondition_str(String condition_str) {
            this.condition_str = condition_str;
        }

        public int getSkip_flag() {
            return skip_flag;
        }

        public void setSkip_flag(int skip_flag) {
            this.skip_flag = skip_flag;
        }

        @Override
        public String toString() {
            // Lists every field, so coupons logged as part of Coupon's toString show in full.
            return "CouponBean{" +
                    "id='" + id + '\'' +
                    ", jyd_coupon_customer_id='" + jyd_coupon_customer_id + '\'' +
                    ", coupon_type='" + coupon_type + '\'' +
                    ", coupon_value=" + coupon_value +
                    ", start_time='" + start_time + '\'' +
                    ", end_time='" + end_time + '\'' +
                    ", order_amount='" + order_amount + '\'' +
                    ", condition_str='" + condition_str + '\'' +
                    ", skip_flag=" + skip_flag +
                    '}';
        }
    }
}
