// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The customer's orders: lists by tab, detail, track, and the moves the customer makes:
 * cancel, refund request, confirm receipt, accept the store's refund handling, complain, remind.
 */
final class OrderApi {

    private OrderApi() {
    }

    static final int PAGE_SIZE = 10;

    static void register(Routes r) {
        r.add("/api/v1/order/search_orders_all", (q, s) -> list(q, s));
        r.add("/api/v1/order/search_orders_unpaid", (q, s) -> list(q, s, "generation"));
        r.add("/api/v1/order/search_orders_distribution", (q, s) -> list(q, s, "distribution", "take"));
        r.add("/api/v1/order/search_orders_receive", (q, s) -> list(q, s, "receive"));
        r.add("/api/v1/order/search_orders_finish", (q, s) -> list(q, s, "completed"));
        r.add("/api/v1/order/search_order", OrderApi::detail);
        r.add("/api/v1/order/order_track", OrderApi::track);
        r.add("/api/v1/order/cancel_order", OrderApi::cancel);
        r.add("/api/v1/order/search_orders_refund_flowing_msg", OrderApi::refundReasons);
        r.add("/api/v1/order/confirm_receipt", OrderApi::confirmReceipt);
        r.add("/api/v1/order/agree_order_not_refund", OrderApi::agree);
        r.add("/api/v1/order/apply_order_appeal", OrderApi::appeal);
        r.add("/api/v1/order/reminder", OrderApi::reminder);
    }

    static Order find(Shop s, String id) {
        for (Order o : s.orders) {
            if (o.id().equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** An order as the app's model.Order reads it. */
    static JsonObject json(Shop s, Order o) {
        JsonObject j = o.json.deepCopy();
        j.addProperty("customer_integral", CartApi.integralOf(s, o.customerId));
        return j;
    }

    /** One page of the customer's orders in the given states (all when none), newest first. */
    static Reply list(Req q, Shop s, String... states) {
        String customer = q.p("customer_id");
        List<String> wanted = Arrays.asList(states);
        List<JsonObject> l = new ArrayList<>();
        for (int i = s.orders.size() - 1; i >= 0; i--) {
            Order o = s.orders.get(i);
            if (o.customerId.equals(customer) && (wanted.isEmpty() || wanted.contains(o.state()))) {
                l.add(json(s, o));
            }
        }
        return Reply.json(Shop.toArray(Shop.page(l, Math.max(1, q.intParam("page", 1)), PAGE_SIZE)));
    }

    /** One order, by its id. */
    static Reply detail(Req q, Shop s) {
        Order o = find(s, q.p("orderid"));
        return o == null ? Reply.notFound("order " + q.p("orderid")) : Reply.json(json(s, o));
    }

    /** The order's steps, oldest first. */
    static Reply track(Req q, Shop s) {
        Order o = find(s, q.p("orderid"));
        return o == null ? Reply.json(new JsonArray()) : Reply.json(Shop.toArray(o.track));
    }

    /**
     * Cancel an order not paid online; with msgidlist/msg, ask for the refund of an order
     * paid online. Both answer 201 on success, the way the refund screen expects it.
     */
    static Reply cancel(Req q, Shop s) {
        long now = System.currentTimeMillis();
        Order o = find(s, q.p("orderid"));
        if (o == null) {
            return Reply.result(404, "fail", "订单不存在");
        }
        boolean refund = q.param("msgidlist") != null || q.param("msg") != null;
        String st = o.state();
        int onlinePaid = Shop.integer(o.json, "online_paid");
        if (refund) {
            if (onlinePaid != 1 || !Arrays.asList("paid", "distribution", "take", "receive").contains(st)) {
                return Reply.result(422, "fail", "该订单不能申请退款");
            }
            StringBuilder reason = new StringBuilder();
            for (String id : q.p("msgidlist").split(",")) {
                for (JsonElement e : Shop.arr(s.data, "refund_reasons")) {
                    if (Shop.str(e.getAsJsonObject(), "id").equals(id.trim())) {
                        reason.append(Shop.str(e.getAsJsonObject(), "msg_center")).append(';');
                    }
                }
            }
            reason.append(q.p("msg"));
            JsonObject f = new JsonObject();
            f.addProperty("refundaccount", SeckillApi.money(Shop.num(o.json, "paycost")));
            f.addProperty("refund_batch_no", Shop.format("yyyyMMddHHmmss", now) + s.nextSeq());
            f.addProperty("userreason", reason.toString());
            f.add("userinfo", BootApi.userinfoJson(s.storeOrFirst(o.storeId)));
            JsonArray flows = new JsonArray();
            flows.add(f);
            flows.addAll(o.json.getAsJsonArray("RefundFlowings"));
            o.json.add("RefundFlowings", flows);
            o.stateBeforeRefund = st;
            o.setState("refunding", "已申请退款：" + reason, now);
            return Reply.result(201, "success", "已申请");
        }
        if (onlinePaid != 0 || !Arrays.asList("generation", "paid", "distribution", "take").contains(st)) {
            return Reply.result(422, "fail", "该订单不能取消");
        }
        o.setState("cancelled", "订单已取消", now);
        CartApi.book(s, o, -1);
        return Reply.result(201, "success", "订单已取消");
    }

    /** The refund reasons. */
    static Reply refundReasons(Req q, Shop s) {
        return Reply.json(Shop.arr(s.data, "refund_reasons"));
    }

    /** The customer received the goods; the order's integral is credited. */
    static Reply confirmReceipt(Req q, Shop s) {
        Order o = find(s, q.p("orderid"));
        if (o == null || !Arrays.asList("distribution", "take", "receive").contains(o.state())) {
            return Reply.result(422, "fail", "该订单不能确认收货");
        }
        o.setState("completed", "已确认收货", System.currentTimeMillis());
        JsonObject c = s.customer(o.customerId);
        if (c != null) {
            c.addProperty("integral", Shop.integer(c, "integral") + Shop.integer(o.json, "getintegral"));
        }
        return Reply.result(200, "success", "确认收货成功");
    }

    /** The latest refund flowing the store has answered, or null. */
    private static JsonObject answeredRefund(Order o) {
        if (!"refunding".equals(o.state())) {
            return null;
        }
        JsonArray flows = o.json.getAsJsonArray("RefundFlowings");
        if (flows.size() == 0) {
            return null;
        }
        JsonObject f = flows.get(0).getAsJsonObject();
        return f.has("refundstate") && !f.get("refundstate").isJsonNull() ? f : null;
    }

    /**
     * The customer accepts the store's answer to the refund: a refused refund puts the order
     * back where it was, an agreed one ends as refunded.
     */
    static Reply agree(Req q, Shop s) {
        long now = System.currentTimeMillis();
        Order o = find(s, q.p("orderid"));
        JsonObject f = o == null ? null : answeredRefund(o);
        if (f == null) {
            return Reply.result(200, "fail", "该订单没有待处理的退款");
        }
        f.addProperty("isuseragree", "1");
        f.addProperty("isrefundover", "1");
        f.addProperty("endtime", Shop.time(now));
        if ("1".equals(Shop.str(f, "refundstate"))) {
            o.setState("refundsuccess", "退款成功", now);
            CartApi.book(s, o, -1);
        } else {
            String back = o.stateBeforeRefund == null || o.stateBeforeRefund.isEmpty() ? "paid" : o.stateBeforeRefund;
            o.setState(back, "已同意商家的退款处理", now);
        }
        return Reply.result(200, "success", null);
    }

    /** The customer complains about the store's answer; the platform audits it again. */
    static Reply appeal(Req q, Shop s) {
        long now = System.currentTimeMillis();
        Order o = find(s, q.p("orderid"));
        JsonObject f = o == null ? null : answeredRefund(o);
        if (f == null || "1".equals(Shop.str(f, "istwoaudit")) || f.has("applytwoaudittime")) {
            return Reply.result(200, "fail", "该订单不能申请客诉");
        }
        f.addProperty("applytwoaudittime", Shop.time(now));
        o.note("已申请客诉", now);
        return Reply.result(200, "success", null);
    }

    /** The customer hurries the store. */
    static Reply reminder(Req q, Shop s) {
        Order o = find(s, q.p("orderid"));
        JsonObject r = new JsonObject();
        if (o == null || !Arrays.asList("paid", "distribution", "take").contains(o.state())) {
            r.addProperty("msg", "该订单无需催单");
            return Reply.json(422, r);
        }
        o.reminders++;
        o.note("顾客催单", System.currentTimeMillis());
        r.addProperty("msg", "已提醒商家尽快配送");
        return Reply.json(r);
    }
}
