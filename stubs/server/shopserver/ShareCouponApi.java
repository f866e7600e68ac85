// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonObject;

import java.util.Arrays;

/**
 * Share-coupon calls after payment. The data's "share_coupon" says what an order from
 * min_paycost on offers for a share to WeChat Moments; asking what an order offers notes the
 * offer in table "share_offers" (by order id), taking one hands the customer the oldest offer
 * not yet taken.
 */
final class ShareCouponApi {

    private ShareCouponApi() {
    }

    static void register(Routes r) {
        r.add("/api/v1/jyd_coupon/share_jyd_coupon_desc", ShareCouponApi::desc);
        r.add("/api/v1/jyd_coupon/get_share_jyd_coupon", ShareCouponApi::take);
    }

    /** The share coupon an order offers, as Share_coupon; empty fields when it offers none. */
    static Reply desc(Req q, Shop s) {
        JsonObject rule = Shop.obj(s.data, "share_coupon");
        Order o = OrderApi.find(s, q.p("order_id"));
        JsonObject r = new JsonObject();
        boolean offered = rule != null && o != null
                && Arrays.asList("paid", "distribution", "take", "receive", "completed").contains(o.state())
                && Shop.num(o.json, "paycost") >= Shop.num(rule, "min_paycost");
        r.addProperty("coupon_value", offered ? Shop.str(rule, "coupon_value") : "");
        r.addProperty("coupon_desc", offered ? Shop.str(rule, "coupon_desc") : "");
        r.addProperty("share_title", offered ? Shop.str(rule, "share_title") : "");
        r.addProperty("share_logo", offered ? Shop.url(Shop.str(rule, "share_logo")) : "");
        r.addProperty("share_url_index", offered ? Shop.str(rule, "share_url_index") + "?order_id=" + o.id() : "");
        if (offered && !s.table("share_offers").containsKey(o.id())) {
            JsonObject offer = new JsonObject();
            offer.addProperty("order_id", o.id());
            offer.addProperty("customer_id", o.customerId);
            offer.addProperty("coupon_value", Shop.num(rule, "coupon_value"));
            offer.addProperty("taken", false);
            s.table("share_offers").put(o.id(), offer);
        }
        return Reply.json(r);
    }

    /** After a share, the customer takes the oldest open offer. */
    static Reply take(Req q, Shop s) {
        String customer = q.p("customer_id");
        for (JsonObject offer : s.table("share_offers").values()) {
            if (Shop.str(offer, "customer_id").equals(customer) && !Shop.bool(offer, "taken")) {
                offer.addProperty("taken", true);
                offer.addProperty("userinfo_id", q.p("userinfo_id"));
                offer.addProperty("taken_at", Shop.time(System.currentTimeMillis()));
                return Reply.result(200, "success", "已领取" + Shop.str(offer, "coupon_value") + "元优惠券");
            }
        }
        return Reply.result(422, "fail", "没有可领取的分享优惠券");
    }
}
