// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Wine library calls. A customer's library is an entry of the data's "wine_libraries"
 * ({customer_id, password, stock[{product_id, count}]}); it is opened once it has a password. The
 * customer takes wine out of it as a delivery order, or sends it as a gift bag (GiftApi).
 */
final class WineApi {

    private WineApi() {
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Routes r) {
        r.add("/api/v1/spiritRoom/product_list", WineApi::productList);
        r.add("/api/v1/spiritRoom/create", WineApi::create);
        r.add("/api/v1/spiritRoom/update_pwd", WineApi::updatePwd);
        r.add("/api/v1/spiritRoom/get_reset_pwd_verifycode", WineApi::resetCode);
        r.add("/api/v1/spiritRoom/reset_pwd", WineApi::resetPwd);
        r.add("/api/v1/common/order_verify", WineApi::orderVerify);
        r.add("/api/v1/spiritRoom/take_product", WineApi::take);
    }

    // ---- the libraries ----

    /** The customer's library entry, or null. */
    static JsonObject library(Shop s, String customerId) {
        for (JsonElement e : Shop.arr(s.data, "wine_libraries")) {
            if (Shop.str(e.getAsJsonObject(), "customer_id").equals(customerId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The customer's library entry, made (not opened yet) when missing. */
    static JsonObject libraryOrNew(Shop s, String customerId) {
        JsonObject lib = library(s, customerId);
        if (lib == null) {
            lib = new JsonObject();
            lib.addProperty("customer_id", customerId);
            lib.add("stock", new JsonArray());
            if (!s.data.has("wine_libraries")) {
                s.data.add("wine_libraries", new JsonArray());
            }
            s.data.getAsJsonArray("wine_libraries").add(lib);
        }
        return lib;
    }

    static boolean opened(JsonObject lib) {
        return lib != null && !Shop.str(lib, "password").isEmpty();
    }

    static int stockOf(JsonObject lib, String productId) {
        for (JsonElement e : Shop.arr(lib, "stock")) {
            if (Shop.str(e.getAsJsonObject(), "product_id").equals(productId)) {
                return Shop.integer(e.getAsJsonObject(), "count");
            }
        }
        return 0;
    }

    static void addStock(JsonObject lib, String productId, int delta) {
        for (JsonElement e : Shop.arr(lib, "stock")) {
            JsonObject st = e.getAsJsonObject();
            if (Shop.str(st, "product_id").equals(productId)) {
                st.addProperty("count", Shop.integer(st, "count") + delta);
                return;
            }
        }
        JsonObject st = new JsonObject();
        st.addProperty("product_id", productId);
        st.addProperty("count", delta);
        lib.getAsJsonArray("stock").add(st);
    }

    /** product_list {"<id>":count} as a map, or null when it is not such an object. */
    static Map<String, Integer> counts(String json) {
        try {
            Map<String, Integer> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                m.put(e.getKey(), e.getValue().getAsInt());
            }
            return m;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Why these counts cannot leave the library, or null when they can. */
    static String shortOf(Shop s, JsonObject lib, Map<String, Integer> counts) {
        if (counts == null || counts.isEmpty()) {
            return "请选择商品";
        }
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            if (e.getValue() <= 0 || e.getValue() > stockOf(lib, e.getKey())) {
                JsonObject p = Catalog.product(s, e.getKey());
                return (p == null ? e.getKey() : Shop.str(p, "title")) + " 酒库数量不足";
            }
        }
        return null;
    }

    static JsonObject flag(int flag, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        o.addProperty("msg", msg);
        return o;
    }

    // ---- the library and its password ----

    /** The library's wine, or {flag 2} when it is not opened yet. */
    static Reply productList(Req q, Shop s) {
        String customer = q.p("customer_id");
        if (s.customer(customer) == null) {
            return Reply.json(flag(0, "请先登录"));
        }
        JsonObject lib = library(s, customer);
        if (!opened(lib)) {
            return Reply.json(flag(2, "您还没有开通酒库"));
        }
        JsonArray a = new JsonArray();
        for (JsonElement e : Shop.arr(lib, "stock")) {
            JsonObject st = e.getAsJsonObject();
            JsonObject p = Catalog.product(s, Shop.str(st, "product_id"));
            if (p == null || Shop.integer(st, "count") <= 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", Shop.str(p, "id"));
            o.addProperty("qrcode", Shop.str(p, "qrcode"));
            o.addProperty("title", Shop.str(p, "title"));
            o.addProperty("category_name", Shop.str(p, "category_name"));
            o.addProperty("store_count", Shop.integer(st, "count"));
            o.addProperty("avatar_url", Shop.url(Shop.str(p, "pic")));
            o.addProperty("specification", Shop.str(p, "specification"));
            o.addProperty("give_count", 0);
            a.add(o);
        }
        return Reply.json(a);
    }

    /** Opens the library with a password (wine already given to it stays). */
    static Reply create(Req q, Shop s) {
        String customer = q.p("customer_id");
        if (s.customer(customer) == null) {
            return Reply.json(flag(0, "请先登录"));
        }
        if (opened(library(s, customer))) {
            return Reply.json(flag(0, "酒库已开通"));
        }
        if (q.p("password").isEmpty()) {
            return Reply.json(flag(0, "请设置酒库密码"));
        }
        libraryOrNew(s, customer).addProperty("password", q.p("password"));
        return Reply.json(flag(1, "酒库开通成功"));
    }

    /** A new password when the old one matches. */
    static Reply updatePwd(Req q, Shop s) {
        JsonObject lib = library(s, q.p("customer_id"));
        if (!opened(lib)) {
            return Reply.json(flag(0, "您还没有开通酒库"));
        }
        if (!Shop.str(lib, "password").equals(q.p("old_password"))) {
            return Reply.json(flag(0, "原密码错误"));
        }
        if (q.p("new_password").isEmpty()) {
            return Reply.json(flag(0, "请输入新密码"));
        }
        lib.addProperty("password", q.p("new_password"));
        return Reply.json(flag(1, "酒库密码修改成功"));
    }

    /** A new 6-digit code, sent by SMS to the customer's mobile. */
    static Reply resetCode(Req q, Shop s) {
        String customer = q.p("customer_id");
        JsonObject c = s.customer(customer);
        if (c == null || !opened(library(s, customer))) {
            return Reply.json(flag(0, "您还没有开通酒库"));
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject row = new JsonObject();
        row.addProperty("code", code);
        s.table("wine_reset_codes").put(customer, row);
        String mobile = Shop.str(c, "mobile");
        UserApi.send(s, mobile, "sms", "您正在重置酒库密码，验证码：" + code);
        return Reply.json(flag(1, "验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(Math.max(3, mobile.length() - 4))));
    }

    /** The new password, when the code sent by SMS matches (a code is used once). */
    static Reply resetPwd(Req q, Shop s) {
        String customer = q.p("customer_id");
        JsonObject lib = library(s, customer);
        JsonObject row = s.table("wine_reset_codes").get(customer);
        if (!opened(lib) || row == null || !Shop.str(row, "code").equals(q.p("verifycode"))) {
            return Reply.json(flag(0, "验证码错误"));
        }
        if (q.p("new_password").isEmpty()) {
            return Reply.json(flag(0, "请输入新密码"));
        }
        s.table("wine_reset_codes").remove(customer);
        lib.addProperty("password", q.p("new_password"));
        return Reply.json(flag(1, "酒库密码重置成功"));
    }

    // ---- take wine out ----

    /** Whether the store delivers now and the library holds the wine. */
    static Reply orderVerify(Req q, Shop s) {
        JsonObject req;
        try {
            req = JsonParser.parseString(q.p("order")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.json(verify(0, "提示", "订单数据有误"));
        }
        JsonObject store = s.storeOrFirst(Shop.str(req, "userinfo_id"));
        if (!CartApi.open(store, System.currentTimeMillis())) {
            return Reply.json(verify(0, "不在营业时间", "本店营业时间为" + Shop.str(store, "start_business") + "-"
                    + Shop.str(store, "end_business") + "，请在营业时间内提酒"));
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement a : Shop.arr(req, "activities")) {
            for (JsonElement g : Shop.arr(a.getAsJsonObject(), "ordergoods")) {
                counts.put(Shop.str(g.getAsJsonObject(), "product_id"), Shop.integer(g.getAsJsonObject(), "count"));
            }
        }
        String why = shortOf(s, library(s, Shop.str(req, "customer_id")), counts);
        return Reply.json(why == null ? verify(1, "", "") : verify(0, "提示", why));
    }

    private static JsonObject verify(int flag, String title, String msg) {
        JsonObject o = flag(flag, msg);
        o.addProperty("title", title);
        return o;
    }

    /**
     * With the right password, the wine leaves the library as a delivery order of the store
     * (already paid for, so nothing is due); {flag 1, data: order id}. A wrong password is flag 3.
     */
    static Reply take(Req q, Shop s) {
        String customer = q.p("customer_id");
        JsonObject lib = library(s, customer);
        if (!opened(lib)) {
            return Reply.json(flag(0, "您还没有开通酒库"));
        }
        if (!Shop.str(lib, "password").equals(q.p("password"))) {
            return Reply.json(flag(3, "密码错误"));
        }
        Map<String, Integer> counts = counts(q.p("product_list"));
        String why = shortOf(s, lib, counts);
        if (why != null) {
            return Reply.json(flag(0, why));
        }
        long now = System.currentTimeMillis();
        JsonObject store = s.storeOrFirst(q.p("userinfo_id"));
        JsonObject req = new JsonObject();
        JsonObject act = new JsonObject();
        act.addProperty("preferential_way", 0);
        JsonArray goods = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("product_id", e.getKey());
            g.addProperty("count", e.getValue());
            goods.add(g);
        }
        act.add("ordergoods", goods);
        JsonArray acts = new JsonArray();
        acts.add(act);
        req.add("activities", acts);
        CartApi.Priced r = CartApi.price(s, req, customer, now);
        if (r.errors.size() > 0) {
            return Reply.json(flag(0, "门店库存不足，请稍后再提"));
        }
        req.addProperty("consignee", q.p("consignee"));
        req.addProperty("telephone", q.p("mobile"));
        req.addProperty("address", q.p("address"));
        req.addProperty("temp_consignee", q.p("temp_consignee"));
        req.addProperty("temp_telephone", q.p("temp_telephone"));
        req.addProperty("remarks", q.p("remarks"));
        Order o = CartApi.makeOrder(s, req, customer, store, r, 0, "", 0, 0, now);
        o.json.addProperty("fright", 0);
        o.json.addProperty("paycost", 0);
        o.note("酒库提酒", now);
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            addStock(lib, e.getKey(), -e.getValue());
        }
        JsonObject reply = flag(1, "提酒成功");
        reply.addProperty("data", o.id());
        return Reply.json(reply);
    }
}
