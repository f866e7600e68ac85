// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gift bag calls. A bag is wine sent out of the sender's wine library to a mobile number
 * (the data's "gift_bags": expiry options and seed bags {id, sender_id, receiver_mobile, content,
 * expiry_days, created_offset_minutes, sign_status, products[{product_id, count}]}). The customer of
 * that number claims it into their own library before it expires.
 */
final class GiftApi {

    private GiftApi() {
    }

    static final int PAGE_SIZE = 20;

    static void register(Routes r) {
        r.add("/api/v1/giftBag/claim_rows", GiftApi::claimRows);
        r.add("/api/v1/giftBag/get_expiry_time_list", GiftApi::expiryOptions);
        r.add("/api/v1/giftBag/send", GiftApi::send);
        r.add("/api/v1/giftBag/claim_list", (q, s) -> list(q, s, true));
        r.add("/api/v1/giftBag/send_list", (q, s) -> list(q, s, false));
        r.add("/api/v1/giftBag/claim", GiftApi::claim);
        r.add("/api/v1/giftBag/detail", GiftApi::detail);
    }

    /** The bags, the seed ones placed in time on first use. */
    static JsonArray bags(Shop s) {
        JsonObject g = Shop.obj(s.data, "gift_bags");
        if (g == null) {
            g = new JsonObject();
            s.data.add("gift_bags", g);
        }
        if (!g.has("bags")) {
            g.add("bags", new JsonArray());
        }
        for (JsonElement e : g.getAsJsonArray("bags")) {
            JsonObject b = e.getAsJsonObject();
            if (!b.has("created_millis")) {
                b.addProperty("created_millis", s.loadedAt + (long) (Shop.num(b, "created_offset_minutes") * 60000L));
            }
        }
        return g.getAsJsonArray("bags");
    }

    static JsonObject bag(Shop s, String id) {
        for (JsonElement e : bags(s)) {
            if (Shop.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static long expiresAt(JsonObject b) {
        return (long) Shop.num(b, "created_millis") + (long) (Shop.num(b, "expiry_days") * 86400000L);
    }

    /** 0 waiting, 1 claimed, -1 expired unclaimed. */
    static int status(JsonObject b, long now) {
        int st = Shop.integer(b, "sign_status");
        return st == 0 && now > expiresAt(b) ? -1 : st;
    }

    static boolean mine(Shop s, JsonObject b, String customer, boolean received) {
        if (received) {
            JsonObject c = s.customer(customer);
            return c != null && Shop.str(c, "mobile").equals(Shop.str(b, "receiver_mobile"));
        }
        return Shop.str(b, "sender_id").equals(customer);
    }

    /** The sender as the app's Customer reads it. */
    static JsonObject customerInfo(Shop s, String id) {
        JsonObject c = s.customer(id);
        JsonObject o = new JsonObject();
        o.addProperty("mobile", Shop.str(c, "mobile"));
        o.addProperty("name", Shop.str(c, "nick_name").isEmpty() ? Shop.str(c, "mobile") : Shop.str(c, "nick_name"));
        o.addProperty("avatar_url", Shop.url(Shop.str(c, "avatar_url")));
        o.addProperty("head_url", Shop.url(Shop.str(c, "avatar_url")));
        return o;
    }

    /** The customer's received bags still waiting, as plain text. */
    static Reply claimRows(Req q, Shop s) {
        long now = System.currentTimeMillis();
        int n = 0;
        for (JsonElement e : bags(s)) {
            if (mine(s, e.getAsJsonObject(), q.p("customer_id"), true) && status(e.getAsJsonObject(), now) == 0) {
                n++;
            }
        }
        return Reply.text(String.valueOf(n));
    }

    /** The expiry options a sender picks from. */
    static Reply expiryOptions(Req q, Shop s) {
        return Reply.json(Shop.arr(Shop.obj(s.data, "gift_bags"), "expiry_options"));
    }

    /** With the right library password, the wine leaves the library as a new bag. */
    static Reply send(Req q, Shop s) {
        String customer = q.p("customer_id");
        JsonObject lib = WineApi.library(s, customer);
        if (!WineApi.opened(lib)) {
            return Reply.json(WineApi.flag(0, "您还没有开通酒库"));
        }
        if (!Shop.str(lib, "password").equals(q.p("password"))) {
            return Reply.json(WineApi.flag(3, "密码错误"));
        }
        String mobile = q.p("receiver_mobile");
        if (!mobile.matches("1\\d{10}")) {
            return Reply.json(WineApi.flag(0, "请输入正确的手机号"));
        }
        int days = q.intParam("expiry_days", 0);
        boolean known = false;
        for (JsonElement e : Shop.arr(Shop.obj(s.data, "gift_bags"), "expiry_options")) {
            known |= Shop.integer(e.getAsJsonObject(), "value") == days;
        }
        if (!known) {
            return Reply.json(WineApi.flag(0, "请选择有效期"));
        }
        Map<String, Integer> counts = WineApi.counts(q.p("product_list"));
        String why = WineApi.shortOf(s, lib, counts);
        if (why != null) {
            return Reply.json(WineApi.flag(0, why));
        }
        JsonObject b = new JsonObject();
        b.addProperty("id", s.newId());
        b.addProperty("sender_id", customer);
        b.addProperty("receiver_mobile", mobile);
        b.addProperty("content", q.p("content"));
        b.addProperty("expiry_days", days);
        b.addProperty("created_millis", System.currentTimeMillis());
        b.addProperty("sign_status", 0);
        JsonArray products = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("product_id", e.getKey());
            p.addProperty("count", e.getValue());
            products.add(p);
            WineApi.addStock(lib, e.getKey(), -e.getValue());
        }
        b.add("products", products);
        bags(s).add(b);
        return Reply.json(WineApi.flag(1, "送礼成功"));
    }

    /** One page of the customer's received or sent bags, newest first. */
    static Reply list(Req q, Shop s, boolean received) {
        long now = System.currentTimeMillis();
        List<JsonObject> l = new ArrayList<>();
        JsonArray all = bags(s);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject b = all.get(i).getAsJsonObject();
            if (!mine(s, b, q.p("customer_id"), received)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", Shop.str(b, "id"));
            o.addProperty("content", Shop.str(b, "content"));
            o.add("customer_info", customerInfo(s, Shop.str(b, "sender_id")));
            o.addProperty("sign_status", status(b, now));
            o.addProperty("created_at", Shop.time((long) Shop.num(b, "created_millis")));
            o.addProperty("expiry_time", Shop.time(expiresAt(b)));
            l.add(o);
        }
        return Reply.json(Shop.toArray(Shop.page(l, Math.max(1, q.intParam("page", 1)), PAGE_SIZE)));
    }

    /** A waiting bag sent to the customer's number goes into their wine library. */
    static Reply claim(Req q, Shop s) {
        String customer = q.p("customer_id");
        JsonObject b = bag(s, q.p("gift_bag_id"));
        if (b == null || !mine(s, b, customer, true)) {
            return Reply.json(404, WineApi.flag(0, "礼包不存在"));
        }
        int st = status(b, System.currentTimeMillis());
        if (st != 0) {
            return Reply.json(422, WineApi.flag(0, st == 1 ? "礼包已领取" : "礼包已过期"));
        }
        JsonObject lib = WineApi.libraryOrNew(s, customer);
        for (JsonElement e : Shop.arr(b, "products")) {
            WineApi.addStock(lib, Shop.str(e.getAsJsonObject(), "product_id"), Shop.integer(e.getAsJsonObject(), "count"));
        }
        b.addProperty("sign_status", 1);
        return Reply.json(WineApi.flag(1, "领取成功"));
    }

    /** A bag the customer sent or received, with its wine. */
    static Reply detail(Req q, Shop s) {
        String customer = q.p("customer_id");
        JsonObject b = bag(s, q.p("gift_bag_id"));
        if (b == null || !(mine(s, b, customer, true) || mine(s, b, customer, false))) {
            return Reply.json(WineApi.flag(0, "礼包不存在"));
        }
        JsonArray products = new JsonArray();
        int total = 0;
        for (JsonElement e : Shop.arr(b, "products")) {
            JsonObject p = Catalog.product(s, Shop.str(e.getAsJsonObject(), "product_id"));
            int n = Shop.integer(e.getAsJsonObject(), "count");
            total += n;
            if (p != null) {
                JsonObject pj = Catalog.productJson(s, p, customer);
                pj.addProperty("count", n);
                products.add(pj);
            }
        }
        JsonObject o = WineApi.flag(1, "");
        o.addProperty("content", Shop.str(b, "content"));
        o.addProperty("product_count", String.valueOf(total));
        o.add("customer_info", customerInfo(s, Shop.str(b, "sender_id")));
        o.add("product_list_info", products);
        return Reply.json(o);
    }
}
