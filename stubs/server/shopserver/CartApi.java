// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart and checkout. The order request is priced from the products of the data: normal
 * goods at their price of the moment (seckill price while a round runs), a group purchase at the
 * group price with its bundled goods at their bundle price. The same pricing makes the seed
 * orders of the data.
 */
final class CartApi {

    private CartApi() {
    }

    static void register(Routes r) {
        r.add("/api/v2/product/get_shopping_car_products", CartApi::cartProducts);
        r.add("/api/v2/order/select_products_ok", CartApi::preview);
        r.add("/api/v2/order/make_sure_to_buy", CartApi::makeSureToBuy);
    }

    /** Live price, stock and state of the cart's products, group purchases apart. */
    static Reply cartProducts(Req q, Shop s) {
        String customer = q.p("customer_id");
        JsonArray groups = new JsonArray();
        JsonArray normal = new JsonArray();
        for (String id : q.p("product_ids").split(",")) {
            id = id.trim();
            JsonObject p = id.isEmpty() ? null : Catalog.product(s, id);
            if (p == null) {
                continue;
            }
            JsonObject pj = Catalog.productJson(s, p, customer);
            JsonObject g = Catalog.groupOfMain(s, id);
            if (g != null) {
                pj.addProperty("group_purchase_id", Shop.str(g, "id"));
                if (g.has("title")) {
                    pj.addProperty("title", Shop.str(g, "title"));
                }
                pj.addProperty("price", Shop.yuan(Catalog.groupPriceCents(s, g)));
                JsonArray appends = new JsonArray();
                for (JsonElement e : Shop.arr(g, "append")) {
                    JsonObject ap = Catalog.product(s, Shop.str(e.getAsJsonObject(), "product_id"));
                    if (ap != null) {
                        JsonObject a = Catalog.productJson(s, ap, customer);
                        a.addProperty("price", Shop.num(e.getAsJsonObject(), "price"));
                        appends.add(a);
                    }
                }
                pj.add("append_product_list", appends);
                groups.add(pj);
            } else {
                normal.add(pj);
            }
        }
        JsonObject o = new JsonObject();
        o.add("group_purchase_products", groups);
        o.add("normal_products", normal);
        return Reply.json(o);
    }

    /** A priced order request. */
    static final class Priced {
        final List<JsonObject> lines = new ArrayList<>();
        final List<String> seckillIds = new ArrayList<>();
        final JsonArray errors = new JsonArray();
        final JsonArray activities = new JsonArray();
        long goodsCents;
        long marketCents;
        int quantity;
        int getIntegral;
        String limitMsg;
    }

    /** Prices the "activities" of an order request (OrderRequest JSON). */
    static Priced price(Shop s, JsonObject request, String customer, long now) {
        Priced r = new Priced();
        for (JsonElement ae : Shop.arr(request, "activities")) {
            JsonObject act = ae.getAsJsonObject();
            int way = Shop.integer(act, "preferential_way");
            JsonObject group = way == 1 ? Catalog.group(s, Shop.str(act, "activitie_id")) : null;
            JsonArray actGoods = new JsonArray();
            for (JsonElement ge : Shop.arr(act, "ordergoods")) {
                JsonObject og = ge.getAsJsonObject();
                String id = Shop.str(og, "product_id");
                int count = Math.max(1, Shop.integer(og, "count"));
                JsonObject p = Catalog.product(s, id);
                long price;
                boolean gift = false;
                String skId = null;
                int stock;
                if (p == null || !Catalog.online(p) || (way == 1 && group == null)) {
                    r.errors.add(error(id, "offline", 0));
                    continue;
                }
                if (way == 1 && Shop.integer(og, "is_master") != 1) {
                    JsonObject ap = Catalog.appendOf(group, id);
                    if (ap == null) {
                        r.errors.add(error(id, "offline", 0));
                        continue;
                    }
                    price = Shop.cents(Shop.num(ap, "price"));
                    gift = price == 0;
                    stock = Shop.integer(p, "stock");
                } else if (way == 1) {
                    price = Catalog.groupPriceCents(s, group);
                    stock = Shop.integer(p, "stock");
                } else {
                    price = Catalog.priceCents(s, p, now);
                    stock = Catalog.stockNow(s, p, now);
                    JsonObject sk = Catalog.activeSeckill(s, id, now);
                    if (sk != null) {
                        skId = Shop.str(sk, "sec_kill_product_id");
                        int left = Shop.integer(sk, "count_limit") - Catalog.boughtUnder(s, customer, skId);
                        if (count > left) {
                            r.limitMsg = Shop.str(p, "title") + " 为秒杀商品，每人限购" + Shop.integer(sk, "count_limit") + "件";
                        }
                    }
                }
                if (stock < count) {
                    r.errors.add(error(id, "online", Math.max(0, stock)));
                    continue;
                }
                JsonObject line = new JsonObject();
                line.addProperty("_id", s.newId());
                line.addProperty("product_id", id);
                line.addProperty("title", Shop.str(p, "title"));
                line.addProperty("avatar_url", Shop.url(Shop.str(p, "pic")));
                line.addProperty("specification", Shop.str(p, "specification"));
                line.addProperty("qrcode", Shop.str(p, "qrcode"));
                line.addProperty("price", Shop.yuan(price));
                line.addProperty("quantity", count);
                line.addProperty("integral", Shop.integer(p, "integral") * count);
                line.addProperty("is_gift", gift);
                line.addProperty("state", "online");
                r.lines.add(line);
                r.seckillIds.add(skId);
                actGoods.add(line);
                r.goodsCents += price * count;
                r.marketCents += Shop.cents(Shop.num(p, "marketPrice")) * count;
                r.quantity += count;
                r.getIntegral += Shop.integer(p, "integral") * count;
            }
            JsonObject a = new JsonObject();
            a.addProperty("_id", way == 1 && group != null ? Shop.str(group, "id") : "");
            a.addProperty("name", way == 1 && group != null ? Shop.str(group, "title") : "普通购买");
            a.addProperty("preferential_way", way);
            a.addProperty("condition", true);
            a.addProperty("purchase_quantity", String.valueOf(actGoods.size()));
            a.add("ordergoods", actGoods);
            r.activities.add(a);
        }
        return r;
    }

    private static JsonObject error(String id, String state, int stock) {
        JsonObject e = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("state", state);
        e.addProperty("stock", stock);
        return e;
    }

    private static JsonObject state(int state, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("msg", msg);
        return o;
    }

    /** Freight in cents: none from the store's lowest price on. */
    static long freightCents(JsonObject store, long goodsCents) {
        return goodsCents >= Shop.cents(Shop.num(store, "lowestprice")) ? 0 : Shop.cents(Shop.num(store, "fright"));
    }

    /** Whether the store is open at this time of day ("start_business"-"end_business", HH:mm). */
    static boolean open(JsonObject store, long now) {
        if ("1".equals(Shop.str(store, "work_24"))) {
            return true;
        }
        String t = Shop.format("HH:mm", now);
        String from = Shop.str(store, "start_business");
        String to = Shop.str(store, "end_business");
        if (from.isEmpty() || to.isEmpty()) {
            return true;
        }
        return from.compareTo(to) <= 0 ? t.compareTo(from) >= 0 && t.compareTo(to) < 0 : t.compareTo(from) >= 0 || t.compareTo(to) < 0;
    }

    static int integralOf(Shop s, String customer) {
        JsonObject c = s.customer(customer);
        return c == null ? 0 : Shop.integer(c, "integral");
    }

    /** The coupons a customer may use on goods worth goodsCents, by scope (online or offline). */
    private static JsonArray usableCoupons(Shop s, String customer, Priced r, String scope, long now) {
        JsonArray a = new JsonArray();
        for (JsonElement e : Shop.arr(s.data, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            String sc = Shop.str(c, "scope");
            if ("no_use".equals(Catalog.couponState(s, c, customer, now)) && (sc.equals("all") || sc.equals(scope))
                    && eligibleCents(c, r) >= Shop.cents(Shop.num(c, "min_amount"))) {
                a.add(Catalog.couponJson(s, c, customer));
            }
        }
        return a;
    }

    /** The goods value a coupon counts: all goods, or only its products when it names some. */
    private static long eligibleCents(JsonObject c, Priced r) {
        if (!c.has("product_ids")) {
            return r.goodsCents;
        }
        long sum = 0;
        for (JsonObject l : r.lines) {
            for (JsonElement id : Shop.arr(c, "product_ids")) {
                if (id.getAsString().equals(Shop.str(l, "product_id"))) {
                    sum += Shop.cents(Shop.num(l, "price")) * Shop.integer(l, "quantity");
                }
            }
        }
        return sum;
    }

    private static JsonObject parseOrder(Req q) {
        try {
            return JsonParser.parseString(q.p("order")).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The checks shared by the order preview and the placing of the order; null when the request may go on. */
    private static JsonObject check(Shop s, JsonObject store, Priced r, long now) {
        if (r.errors.size() > 0) {
            JsonObject o = state(601, "有" + r.errors.size() + "件商品已失效");
            o.add("products", r.errors);
            return o;
        }
        if (r.lines.isEmpty()) {
            return state(605, "请选择商品");
        }
        if (r.limitMsg != null) {
            return state(605, r.limitMsg);
        }
        if (!open(store, now)) {
            return state(604, "本店营业时间为" + Shop.str(store, "start_business") + "-" + Shop.str(store, "end_business")
                    + "，请在营业时间内下单");
        }
        return null;
    }

    /** The order preview: priced goods, freight, usable integral, coupons and pay modes. */
    static Reply preview(Req q, Shop s) {
        JsonObject req = parseOrder(q);
        if (req == null) {
            return Reply.json(state(605, "订单数据有误"));
        }
        long now = System.currentTimeMillis();
        String customer = Shop.str(req, "customer_id");
        JsonObject store = s.storeOrFirst(Shop.str(req, "userinfo_id"));
        Priced r = price(s, req, customer, now);
        JsonObject bad = check(s, store, r, now);
        if (bad != null) {
            return Reply.json(bad);
        }
        long freight = freightCents(store, r.goodsCents);
        int integral = integralOf(s, customer);
        JsonObject order = new JsonObject();
        order.addProperty("totalcost", Shop.yuan(r.marketCents));
        order.addProperty("goodsvalue", Shop.yuan(r.goodsCents));
        order.addProperty("fright", Shop.yuan(freight));
        order.addProperty("paycost", Shop.yuan(r.goodsCents + freight));
        order.addProperty("useintegral", (int) Math.min(integral, r.goodsCents));
        order.addProperty("getintegral", r.getIntegral);
        order.addProperty("customer_integral", integral);
        order.addProperty("totalquantity", r.quantity);
        order.add("coupons", new JsonArray());
        order.add("getcoupons", new JsonArray());
        order.add("activities", r.activities);
        order.add("ordergoods", Shop.toArray(r.lines));

        JsonObject o = state(200, "");
        o.add("order", order);
        o.add("jyd_coupons_online", usableCoupons(s, customer, r, "online", now));
        o.add("jyd_coupons_offline", usableCoupons(s, customer, r, "offline", now));
        JsonArray modes = new JsonArray();
        for (JsonElement m : Shop.arr(store, "paymodes")) {
            JsonObject pm = new JsonObject();
            pm.addProperty("mode", m.getAsInt());
            pm.addProperty("enable", true);
            pm.addProperty("is_select", modes.size() == 0);
            modes.add(pm);
        }
        o.add("paymodes", modes);
        o.addProperty("lowestprice", Shop.integer(store, "lowestprice"));
        String[] who = lastReceiver(s, customer);
        o.addProperty("consignee", who[0]);
        o.addProperty("telephone", who[1]);
        return Reply.json(o);
    }

    /** The receiver of the customer's last order, else the customer's own name and mobile. */
    private static String[] lastReceiver(Shop s, String customer) {
        for (int i = s.orders.size() - 1; i >= 0; i--) {
            Order o = s.orders.get(i);
            if (o.customerId.equals(customer)) {
                return new String[]{Shop.str(o.json, "consignee"), Shop.str(o.json, "telephone")};
            }
        }
        JsonObject c = s.customer(customer);
        return new String[]{Shop.str(c, "nick_name"), Shop.str(c, "mobile")};
    }

    /**
     * Makes the order from the request as the preview priced it, with the chosen coupon or
     * integral, and stores it. Cash on delivery starts "paid" (accepted, paid on delivery);
     * online payment starts "generation" (waiting for payment).
     */
    static Reply makeSureToBuy(Req q, Shop s) {
        JsonObject req = parseOrder(q);
        if (req == null) {
            return Reply.json(state(605, "订单数据有误"));
        }
        long now = System.currentTimeMillis();
        String customer = Shop.str(req, "customer_id");
        if (customer.isEmpty()) {
            customer = q.p("customer_id");
        }
        if (customer.isEmpty()) {
            return Reply.json(state(605, "请先登录"));
        }
        JsonObject store = s.storeOrFirst(Shop.str(req, "userinfo_id"));
        Priced r = price(s, req, customer, now);
        JsonObject bad = check(s, store, r, now);
        if (bad != null) {
            return Reply.json(bad);
        }
        int paymode = Shop.integer(req, "paymode");
        boolean modeOk = false;
        for (JsonElement m : Shop.arr(store, "paymodes")) {
            modeOk |= m.getAsInt() == paymode;
        }
        if (!modeOk) {
            return Reply.json(state(605, "请选择支付方式"));
        }
        String couponId = Shop.str(req, "jyd_coupon_customer_id");
        int useIntegral = Shop.integer(req, "useintegral");
        if (!couponId.isEmpty() && useIntegral > 0) {
            return Reply.json(state(607, "优惠券和积分不能同时使用"));
        }
        long couponCents = 0;
        if (!couponId.isEmpty()) {
            JsonArray usable = usableCoupons(s, customer, r, paymode == 0 ? "offline" : "online", now);
            JsonObject chosen = null;
            for (JsonElement e : usable) {
                if (Shop.str(e.getAsJsonObject(), "jyd_coupon_customer_id").equals(couponId)) {
                    chosen = e.getAsJsonObject();
                }
            }
            if (chosen == null) {
                return Reply.json(state(603, "优惠券不可用"));
            }
            couponCents = Shop.cents(Shop.num(chosen, "coupon_value"));
        }
        if (useIntegral < 0 || useIntegral > integralOf(s, customer) || useIntegral > r.goodsCents) {
            return Reply.json(state(606, "积分不足"));
        }
        Order order = makeOrder(s, req, customer, store, r, paymode, couponId, couponCents, useIntegral, now);
        JsonObject o = state(200, "下单成功");
        o.add("order", order.json);
        return Reply.json(o);
    }

    /** Builds, stores and books (stock, sales, coupon, integral) a new order. */
    static Order makeOrder(Shop s, JsonObject req, String customer, JsonObject store, Priced r, int paymode,
                           String couponId, long couponCents, int useIntegral, long now) {
        long freight = freightCents(store, r.goodsCents);
        long pay = Math.max(0, r.goodsCents + freight - couponCents - useIntegral);
        JsonObject j = new JsonObject();
        j.addProperty("id", s.newId());
        j.addProperty("orderno", Shop.format("yyyyMMddHHmmss", now) + String.format("%04d", s.nextSeq() % 10000));
        j.addProperty("consignee", Shop.str(req, "consignee"));
        j.addProperty("telephone", Shop.str(req, "telephone"));
        j.addProperty("address", Shop.str(req, "address"));
        j.addProperty("temp_consignee", Shop.str(req, "temp_consignee"));
        j.addProperty("temp_telephone", Shop.str(req, "temp_telephone"));
        j.addProperty("remarks", Shop.str(req, "remarks"));
        j.addProperty("totalcost", Shop.yuan(r.marketCents));
        j.addProperty("goodsvalue", Shop.yuan(r.goodsCents));
        j.addProperty("fright", Shop.yuan(freight));
        j.addProperty("jyd_coupon_value", Shop.yuan(couponCents));
        j.addProperty("useintegral", useIntegral);
        j.addProperty("useintegral_cost", Shop.yuan(useIntegral));
        j.addProperty("paycost", Shop.yuan(pay));
        j.addProperty("getintegral", r.getIntegral);
        j.addProperty("totalquantity", r.quantity);
        j.addProperty("paymode", paymode);
        j.addProperty("online_paid", 0);
        j.addProperty("ordertype", 0);
        j.addProperty("is_comment", 0);
        j.addProperty("store_name", Shop.str(store, "shopname"));
        j.addProperty("created_at", Shop.time(now));
        j.addProperty("workflow_state", paymode == 0 ? "paid" : "generation");
        j.add("RefundFlowings", new JsonArray());
        Order o = new Order(j, customer, Shop.str(store, "_id"), now, r.lines, r.seckillIds);
        o.couponId = couponId;
        o.useintegral = useIntegral;
        o.note("订单已提交", now);
        s.orders.add(o);
        book(s, o, 1);
        j.addProperty("customer_integral", integralOf(s, customer));
        return o;
    }

    /** Books an order's goods, coupon and integral (sign 1), or gives them back (sign -1). */
    static void book(Shop s, Order o, int sign) {
        for (int i = 0; i < o.lines.size(); i++) {
            JsonObject l = o.lines.get(i);
            JsonObject p = Catalog.product(s, Shop.str(l, "product_id"));
            int n = Shop.integer(l, "quantity") * sign;
            if (p != null) {
                p.addProperty("stock", Shop.integer(p, "stock") - n);
                p.addProperty("sale_count", Shop.integer(p, "sale_count") + n);
            }
            String skId = o.seckillIds.get(i);
            JsonObject sk = skId == null ? null : Catalog.seckillEntry(s, skId);
            if (sk != null) {
                sk.addProperty("sec_kill_sale", Shop.integer(sk, "sec_kill_sale") + n);
            }
        }
        if (!o.couponId.isEmpty()) {
            if (sign > 0) {
                s.usedCoupons.add(o.couponId);
            } else {
                s.usedCoupons.remove(o.couponId);
            }
        }
        JsonObject c = s.customer(o.customerId);
        if (c != null && o.useintegral > 0) {
            c.addProperty("integral", Shop.integer(c, "integral") - sign * o.useintegral);
        }
    }

    /**
     * The seed orders of the data ("orders"): an OrderRequest-like object with the customer, store,
     * paymode, receiver and activities, plus the state it has reached ("workflow_state",
     * "online_paid", "is_comment", an optional "refund" flowing) and "created_offset_minutes".
     */
    static void seedOrders(Shop s) {
        for (JsonElement e : Shop.arr(s.data, "orders")) {
            JsonObject seed = e.getAsJsonObject();
            long at = s.loadedAt + (long) (Shop.num(seed, "created_offset_minutes") * 60000L);
            String customer = Shop.str(seed, "customer_id");
            JsonObject store = s.storeOrFirst(Shop.str(seed, "userinfo_id"));
            Priced r = price(s, seed, customer, at);
            Order o = makeOrder(s, seed, customer, store, r, Shop.integer(seed, "paymode"), "", 0, 0, at);
            o.json.addProperty("online_paid", Shop.integer(seed, "online_paid"));
            o.paid = Shop.integer(seed, "online_paid") == 1;
            o.json.addProperty("is_comment", Shop.integer(seed, "is_comment"));
            String state = Shop.str(seed, "workflow_state");
            if (!state.isEmpty() && !state.equals(o.state())) {
                if ("refunding".equals(state)) {
                    o.stateBeforeRefund = Shop.str(seed, "state_before_refund");
                }
                o.setState(state, "订单状态：" + state, at);
                if ("cancelled".equals(state)) {
                    book(s, o, -1);
                }
            }
            JsonObject refund = Shop.obj(seed, "refund");
            if (refund != null) {
                JsonObject f = refund.deepCopy();
                f.addProperty("refundaccount", SeckillApi.money(Shop.num(o.json, "paycost")));
                f.add("userinfo", BootApi.userinfoJson(store));
                o.json.getAsJsonArray("RefundFlowings").add(f);
            }
            if (seed.has("id")) {
                o.json.addProperty("id", Shop.str(seed, "id"));
            }
        }
    }
}
