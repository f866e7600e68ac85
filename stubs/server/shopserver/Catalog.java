// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The catalogue shared by the areas: products (with their seckill price while a round runs),
 * seckill rounds, group purchases and coupons, all read from the seed data.
 */
final class Catalog {

    private Catalog() {
    }

    // ---- products ----

    static List<JsonObject> products(Shop s) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : Shop.arr(s.data, "products")) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    static JsonObject product(Shop s, String id) {
        for (JsonElement e : Shop.arr(s.data, "products")) {
            if (Shop.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean online(JsonObject p) {
        return !"offline".equals(Shop.str(p, "state"));
    }

    /** The products of a list of ids, in that order, skipping unknown ids. */
    static List<JsonObject> byIds(Shop s, JsonArray ids) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : ids) {
            JsonObject p = product(s, e.getAsString());
            if (p != null) {
                l.add(p);
            }
        }
        return l;
    }

    /** Online products, best sellers first. */
    static List<JsonObject> bySales(Shop s) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : products(s)) {
            if (online(p)) {
                l.add(p);
            }
        }
        l.sort(Comparator.comparingInt((JsonObject p) -> Shop.integer(p, "sale_count")).reversed());
        return l;
    }

    /** The price the product sells at now, in cents (the seckill price while its round runs). */
    static long priceCents(Shop s, JsonObject p, long now) {
        JsonObject sk = activeSeckill(s, Shop.str(p, "id"), now);
        return Shop.cents(Shop.num(sk != null ? sk : p, sk != null ? "sec_kill_price" : "price"));
    }

    /** How many can be bought now (the seckill stock left while its round runs). */
    static int stockNow(Shop s, JsonObject p, long now) {
        JsonObject sk = activeSeckill(s, Shop.str(p, "id"), now);
        if (sk != null) {
            return Math.min(Shop.integer(p, "stock"), Shop.integer(sk, "sec_kill_stock") - Shop.integer(sk, "sec_kill_sale"));
        }
        return Shop.integer(p, "stock");
    }

    /** A product as the app's model.Product reads it. */
    static JsonObject productJson(Shop s, JsonObject p, String customerId) {
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "specification", "category_name", "mobile_category_id", "scent",
                "type", "manufacturer", "origin", "brand", "qrcode"}) {
            o.addProperty(k, Shop.str(p, k));
        }
        o.addProperty("state", online(p) ? "online" : "offline");
        o.addProperty("price", Shop.yuan(priceCents(s, p, now)));
        o.addProperty("marketPrice", Shop.num(p, "marketPrice"));
        o.addProperty("stock", stockNow(s, p, now));
        o.addProperty("sale_count", Shop.integer(p, "sale_count"));
        o.addProperty("integral", Shop.integer(p, "integral"));
        o.addProperty("avatar_url", Shop.url(Shop.str(p, "pic")));
        o.addProperty("thumb_url", Shop.url(Shop.str(p, "pic")));
        o.addProperty("title_type", Shop.integer(p, "title_type"));
        JsonObject sk = activeSeckill(s, Shop.str(p, "id"), now);
        if (sk != null) {
            int limit = Shop.integer(sk, "count_limit");
            o.addProperty("tags", "秒杀");
            o.addProperty("customer_count_limit", limit);
            o.addProperty("customer_can_by_limit_count", Math.max(0, limit - boughtUnder(s, customerId, Shop.str(sk, "sec_kill_product_id"))));
        } else {
            o.addProperty("tags", Shop.str(p, "tags"));
            o.addProperty("customer_count_limit", 0);
            o.addProperty("customer_can_by_limit_count", 0);
        }
        return o;
    }

    static JsonArray productArray(Shop s, List<JsonObject> ps, String customerId) {
        JsonArray a = new JsonArray();
        for (JsonObject p : ps) {
            a.add(productJson(s, p, customerId));
        }
        return a;
    }

    // ---- seckill ----

    /** One seckill round placed in time: offsets in the data count from the data load. */
    static final class Round {
        final JsonObject data;
        final long start;
        final long end;

        Round(JsonObject data, long start, long end) {
            this.data = data;
            this.start = start;
            this.end = end;
        }

        /** "0" not started, "1" running, "2" ended. */
        String status(long now) {
            return now < start ? "0" : now < end ? "1" : "2";
        }
    }

    static List<Round> rounds(Shop s) {
        List<Round> l = new ArrayList<>();
        for (JsonElement e : Shop.arr(s.data, "seckill_rounds")) {
            JsonObject r = e.getAsJsonObject();
            long start = (s.loadedAt + (long) (Shop.num(r, "start_offset_minutes") * 60000L)) / 60000L * 60000L;
            long end = start + (long) (Shop.num(r, "duration_minutes") * 60000L);
            l.add(new Round(r, start, end));
        }
        l.sort(Comparator.comparingLong((Round r) -> r.start));
        return l;
    }

    /** The round shown on the home page: the running one, else the next, else the last. */
    static Round currentRound(Shop s, long now) {
        List<Round> l = rounds(s);
        Round next = null;
        for (Round r : l) {
            if ("1".equals(r.status(now))) {
                return r;
            }
            if (next == null && "0".equals(r.status(now))) {
                next = r;
            }
        }
        return next != null ? next : l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** The seckill entry of a product in the round running now, or null. */
    static JsonObject activeSeckill(Shop s, String productId, long now) {
        for (Round r : rounds(s)) {
            if ("1".equals(r.status(now))) {
                for (JsonElement e : Shop.arr(r.data, "products")) {
                    if (Shop.str(e.getAsJsonObject(), "product_id").equals(productId)) {
                        return e.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    static JsonObject seckillEntry(Shop s, String secKillProductId) {
        for (Round r : rounds(s)) {
            for (JsonElement e : Shop.arr(r.data, "products")) {
                if (Shop.str(e.getAsJsonObject(), "sec_kill_product_id").equals(secKillProductId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** How many a customer bought under one seckill entry, cancelled orders not counted. */
    static int boughtUnder(Shop s, String customerId, String secKillProductId) {
        int n = 0;
        if (customerId == null || customerId.isEmpty()) {
            return 0;
        }
        for (Order o : s.orders) {
            if (!o.customerId.equals(customerId) || "cancelled".equals(o.state())) {
                continue;
            }
            for (int i = 0; i < o.lines.size(); i++) {
                if (secKillProductId.equals(o.seckillIds.get(i))) {
                    n += Shop.integer(o.lines.get(i), "quantity");
                }
            }
        }
        return n;
    }

    // ---- group purchases ----

    static JsonObject group(Shop s, String groupId) {
        for (JsonElement e : Shop.arr(s.data, "group_purchases")) {
            if (Shop.str(e.getAsJsonObject(), "id").equals(groupId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The group purchase whose main product this is, or null. */
    static JsonObject groupOfMain(Shop s, String productId) {
        for (JsonElement e : Shop.arr(s.data, "group_purchases")) {
            if (Shop.str(e.getAsJsonObject(), "product_id").equals(productId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The group's price of its main product in cents (the product's own price if not set). */
    static long groupPriceCents(Shop s, JsonObject g) {
        if (g.has("price")) {
            return Shop.cents(Shop.num(g, "price"));
        }
        return Shop.cents(Shop.num(product(s, Shop.str(g, "product_id")), "price"));
    }

    /** The append entry {product_id, price} of a product in a group, or null. */
    static JsonObject appendOf(JsonObject g, String productId) {
        for (JsonElement e : Shop.arr(g, "append")) {
            if (Shop.str(e.getAsJsonObject(), "product_id").equals(productId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- coupons ----

    /**
     * A customer's coupon state: "no_use", "used", "end" (expired), or null when the coupon is not
     * the customer's (not an owner, or not started yet).
     */
    static String couponState(Shop s, JsonObject c, String customerId, long now) {
        if (customerId == null || customerId.isEmpty()) {
            return null;
        }
        JsonArray owners = Shop.arr(c, "owners");
        if (c.has("owners")) {
            boolean mine = false;
            for (JsonElement e : owners) {
                mine |= e.getAsString().equals(customerId);
            }
            if (!mine) {
                return null;
            }
        }
        long start = s.loadedAt + (long) (Shop.num(c, "start_offset_days") * 86400000L);
        long end = s.loadedAt + (long) (Shop.num(c, "end_offset_days") * 86400000L);
        if (now < start) {
            return null;
        }
        if (s.usedCoupons.contains(couponCustomerId(c, customerId))) {
            return "used";
        }
        return now > end ? "end" : "no_use";
    }

    static String couponCustomerId(JsonObject c, String customerId) {
        return Shop.str(c, "id") + "-" + customerId;
    }

    /** A coupon as the app's Coupon.CouponBean reads it. */
    static JsonObject couponJson(Shop s, JsonObject c, String customerId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Shop.str(c, "id"));
        o.addProperty("jyd_coupon_customer_id", couponCustomerId(c, customerId));
        o.addProperty("coupon_type", Shop.str(c, "coupon_type"));
        o.addProperty("coupon_value", Shop.integer(c, "coupon_value"));
        o.addProperty("start_time", Shop.date(s.loadedAt + (long) (Shop.num(c, "start_offset_days") * 86400000L)));
        o.addProperty("end_time", Shop.date(s.loadedAt + (long) (Shop.num(c, "end_offset_days") * 86400000L)));
        o.addProperty("order_amount", "满" + Shop.str(c, "min_amount") + "元可用");
        o.addProperty("condition_str", Shop.str(c, "condition_str"));
        o.addProperty("skip_flag", Shop.integer(c, "skip_flag"));
        return o;
    }

    static JsonObject coupon(Shop s, String id) {
        for (JsonElement e : Shop.arr(s.data, "coupons")) {
            if (Shop.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The coupon template behind a jyd_coupon_customer_id of this customer, or null. */
    static JsonObject couponByCustomerId(Shop s, String couponCustomerId, String customerId) {
        for (JsonElement e : Shop.arr(s.data, "coupons")) {
            if (couponCustomerId(e.getAsJsonObject(), customerId).equals(couponCustomerId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
