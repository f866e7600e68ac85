// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Coupon and gift-ticket calls. Coupons come from the data's "coupons" (see
 * Catalog); a customer's gift tickets live in the customer's entry under "tickets".
 */
final class CouponApi {

    private CouponApi() {
    }

    static void register(Routes r) {
        r.add("/api/v1/jyd_coupon/get_jyd_coupons", CouponApi::coupons);
        r.add("/api/v1/jyd_coupon/get_coupons_describe", CouponApi::describe);
        r.add("/api/v1/productTicket/card_bag_list", CouponApi::tickets);
        r.add("/api/v1/productTicket/product_ticket_detail", CouponApi::ticketDetail);
    }

    /** The customer's coupons, unused, expired and used. */
    static Reply coupons(Req q, Shop s) {
        String customer = q.p("customer_id");
        long now = System.currentTimeMillis();
        JsonArray noUse = new JsonArray();
        JsonArray end = new JsonArray();
        JsonArray used = new JsonArray();
        for (JsonElement e : Shop.arr(s.data, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            String state = Catalog.couponState(s, c, customer, now);
            if (state == null) {
                continue;
            }
            JsonObject j = Catalog.couponJson(s, c, customer);
            ("no_use".equals(state) ? noUse : "used".equals(state) ? used : end).add(j);
        }
        JsonObject o = new JsonObject();
        o.add("coupon_no_use", noUse);
        o.add("coupon_end", end);
        o.add("coupon_used", used);
        return Reply.json(o);
    }

    /** The page that explains the coupons. */
    static Reply describe(Req q, Shop s) {
        JsonObject o = new JsonObject();
        o.addProperty("url_desc", Shop.str(Shop.obj(s.data, "member_center"), "coupons_describe_url"));
        return Reply.json(o);
    }

    /** A ticket's status: "-1" expired, "1" a friend took it up (invited), "0" not yet shared. */
    static String ticketStatus(Shop s, JsonObject t, long now) {
        long end = s.loadedAt + (long) (Shop.num(t, "end_offset_days") * 86400000L);
        if (Shop.bool(t, "invited")) {
            return "1";
        }
        return now > end ? "-1" : "0";
    }

    private static JsonObject ticketJson(Shop s, JsonObject t, boolean detail) {
        JsonObject o = new JsonObject();
        String[] keys = detail
                ? new String[]{"title", "product_num", "logo", "url", "desc", "rule_content", "product_avatar_url"}
                : new String[]{"id", "title", "product_num", "logo", "url", "desc"};
        for (String k : keys) {
            o.addProperty(k, "product_avatar_url".equals(k) ? Shop.url(Shop.str(t, k)) : Shop.str(t, k));
        }
        o.addProperty("start_date", Shop.date(s.loadedAt + (long) (Shop.num(t, "start_offset_days") * 86400000L)));
        o.addProperty("end_date", Shop.date(s.loadedAt + (long) (Shop.num(t, "end_offset_days") * 86400000L)));
        return o;
    }

    /** The customer's tickets of one status. */
    static Reply tickets(Req q, Shop s) {
        long now = System.currentTimeMillis();
        JsonArray a = new JsonArray();
        for (JsonElement e : Shop.arr(s.customer(q.p("customer_id")), "tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (ticketStatus(s, t, now).equals(q.p("status"))) {
                a.add(ticketJson(s, t, false));
            }
        }
        return Reply.json(a);
    }

    /** One ticket of the customer. */
    static Reply ticketDetail(Req q, Shop s) {
        for (JsonElement e : Shop.arr(s.customer(q.p("customer_id")), "tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (Shop.str(t, "id").equals(q.p("product_ticket_id"))) {
                return Reply.json(ticketJson(s, t, true));
            }
        }
        return Reply.notFound("ticket " + q.p("product_ticket_id"));
    }
}
