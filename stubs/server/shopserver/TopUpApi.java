// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Phone top-up calls. The data's "top_up" holds the options, the carriers by the first three
 * digits, the number sections (first digits to province) and past orders. Orders live in the
 * table "nineteen_pay_orders" (rows {id, paid, phone_book_id, ...}), where the top-up payment
 * check reads them; nothing pays here, so new orders stay unpaid.
 */
final class TopUpApi {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final String ORDERS = "nineteen_pay_orders";
    /** Marks that the data's past orders were copied into ORDERS once for this Shop. */
    private static final String SEEDED = "nineteen_pay_orders_seeded";
    private static final int PAGE_SIZE = 10;

    private TopUpApi() {
    }

    static void register(Routes r) {
        r.add("/api/v1/nineteenPayOrder/mobile_pay_option", TopUpApi::options);
        r.add("/api/v1/nineteenPayOrder/mobile_info", TopUpApi::mobileInfo);
        r.add("/api/v1/nineteenPayOrder/online_order_creat", TopUpApi::createOrder);
        r.add("/api/v1/nineteenPayOrder/order_log", TopUpApi::orderLog);
        r.add("/api/v1/nineteenPayOrder/order_mouth_summary", TopUpApi::monthSummary);
    }

    private static JsonObject topUp(Shop s) {
        JsonObject t = Shop.obj(s.data, "top_up");
        return t == null ? new JsonObject() : t;
    }

    /** The top-up orders, with the data's past orders copied in on first use. */
    static Map<String, JsonObject> orders(Shop s) {
        Map<String, JsonObject> t = s.table(ORDERS);
        if (!s.tables.containsKey(SEEDED)) {
            s.table(SEEDED);
            for (JsonElement e : Shop.arr(topUp(s), "orders")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                long at = s.loadedAt + (long) (Shop.num(o, "created_offset_minutes") * 60000L);
                o.remove("created_offset_minutes");
                JsonObject option = option(s, Shop.str(o, "option_id"));
                o.addProperty("face_money", Shop.integer(option, "face_money"));
                o.addProperty("pay_money", Shop.integer(option, "pay_money"));
                o.addProperty("created_at", at);
                o.addProperty("phone_book_id", "");
                t.put(Shop.str(o, "id"), o);
            }
        }
        return t;
    }

    private static JsonObject option(Shop s, String id) {
        for (JsonElement e : Shop.arr(topUp(s), "options")) {
            if (Shop.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The top-up options. */
    static Reply options(Req q, Shop s) {
        return Reply.json(Shop.arr(topUp(s), "options"));
    }

    /**
     * The province and carrier of a number: the carrier by its first three digits, the province by
     * the longest known section it starts with; null when either is unknown.
     */
    static JsonObject lookup(Shop s, String mobile) {
        if (!MOBILE.matcher(mobile).matches()) {
            return null;
        }
        String carrier = Shop.str(Shop.obj(topUp(s), "carriers"), mobile.substring(0, 3));
        String province = "";
        int best = 0;
        for (JsonElement e : Shop.arr(topUp(s), "sections")) {
            String prefix = Shop.str(e.getAsJsonObject(), "prefix");
            if (mobile.startsWith(prefix) && prefix.length() > best) {
                best = prefix.length();
                province = Shop.str(e.getAsJsonObject(), "province");
            }
        }
        if (carrier.isEmpty() || province.isEmpty()) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("provincename", province);
        o.addProperty("isptype", carrier);
        return o;
    }

    /** The carrier lookup: {provincename, isptype}; a number it cannot place is refused with 422. */
    static Reply mobileInfo(Req q, Shop s) {
        JsonObject info = lookup(s, q.p("mobile"));
        if (info == null) {
            JsonObject o = new JsonObject();
            o.addProperty("flag", "0");
            o.addProperty("msg", "无法识别的手机号码");
            return Reply.json(422, o);
        }
        return Reply.json(info);
    }

    /**
     * An unpaid order for the option and number, with the pay parameters of the channel
     * (paymode 1 an Alipay order string, 2 the WeChat PayReq fields as JSON text).
     */
    static Reply createOrder(Req q, Shop s) throws Exception {
        JsonObject option = option(s, q.p("mobile_pay_option_id"));
        String customer = q.p("customer_id");
        String mobile = q.p("paymobile");
        int mode = q.intParam("paymode", -1);
        if (s.customer(customer) == null) {
            return Reply.flag("0", "请先登录");
        }
        if (option == null) {
            return Reply.flag("0", "请选择充值金额");
        }
        if (lookup(s, mobile) == null) {
            return Reply.flag("0", "该号码暂不支持充值");
        }
        if (mode != 1 && mode != 2) {
            return Reply.flag("0", "请选择支付方式");
        }
        long now = System.currentTimeMillis();
        String id = s.newId();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("paid", false);
        o.addProperty("phone_book_id", "");
        o.addProperty("customer_id", customer);
        o.addProperty("mobile", mobile);
        o.addProperty("option_id", Shop.str(option, "id"));
        o.addProperty("face_money", Shop.integer(option, "face_money"));
        o.addProperty("pay_money", Shop.integer(option, "pay_money"));
        o.addProperty("paymode", mode);
        o.addProperty("created_at", now);
        orders(s).put(id, o);
        JsonObject r = flagJson("1", "下单成功");
        r.addProperty("payparams", payParams(s, o, now));
        r.addProperty("nineteen_pay_order_id", id);
        return Reply.json(r);
    }

    private static String payParams(Shop s, JsonObject o, long now) throws Exception {
        JsonObject pay = Shop.obj(s.data, "payment");
        String key = Shop.str(pay, "sign_key");
        String id = Shop.str(o, "id");
        String subject = Shop.integer(o, "face_money") + "元话费充值-" + Shop.str(o, "mobile");
        Map<String, String> p = new TreeMap<>();
        if (Shop.integer(o, "paymode") == 1) {
            p.put("app_id", Shop.str(pay, "alipay_app_id"));
            p.put("biz_content", "{\"out_trade_no\":\"" + id + "\",\"total_amount\":\""
                    + String.format("%.2f", (double) Shop.integer(o, "pay_money")) + "\",\"subject\":\"" + subject
                    + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}");
            p.put("charset", "utf-8");
            p.put("method", "alipay.trade.app.pay");
            p.put("notify_url", Shop.IMAGE_HOST + "api/v1/nineteenPayOrder/alipay_notify");
            p.put("sign_type", "RSA2");
            p.put("timestamp", Shop.time(now));
            p.put("version", "1.0");
            String content = PaymentApi.join(p);
            // The sign here is a Base64 SHA-256 digest of the joined parameters with sign_key
            // appended, although sign_type says RSA2; with Alipay, RSA2 means an SHA256withRSA
            // signature made with the merchant's private key.
            return content + "&sign=" + java.util.Base64.getEncoder().encodeToString(PaymentApi.digest("SHA-256", content + key));
        }
        p.put("appid", Shop.str(pay, "wechat_app_id"));
        p.put("partnerid", Shop.str(pay, "wechat_partner_id"));
        // The prepayid is built here from the time and the last ten characters of the order id;
        // with WeChat Pay, the prepayid comes back from the unified order call to WeChat's server.
        p.put("prepayid", "wx" + Shop.format("yyyyMMddHHmmss", now) + id.substring(id.length() - 10));
        p.put("package", "Sign=WXPay");
        p.put("noncestr", PaymentApi.hex(PaymentApi.digest("MD5", id + now)));
        p.put("timestamp", String.valueOf(now / 1000));
        String sign = PaymentApi.hex(PaymentApi.digest("MD5", PaymentApi.join(p) + "&key=" + key)).toUpperCase();
        JsonObject r = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("package")) {
                r.addProperty(e.getKey(), e.getValue());
            }
        }
        r.addProperty("sign", sign);
        return r.toString();
    }

    /** The customer's orders, newest first. */
    private static List<JsonObject> ordersOf(Shop s, String customer) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : orders(s).values()) {
            if (Shop.str(o, "customer_id").equals(customer)) {
                l.add(o);
            }
        }
        Collections.sort(l, (a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
        return l;
    }

    /** One page of the customer's orders as ChargeDetail rows. */
    static Reply orderLog(Req q, Shop s) {
        String customer = q.p("customer_id");
        if (s.customer(customer) == null) {
            return Reply.notFound("customer " + customer);
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : Shop.page(ordersOf(s, customer), q.intParam("page", 1), PAGE_SIZE)) {
            boolean paid = Shop.bool(o, "paid");
            JsonObject r = new JsonObject();
            r.addProperty("id", Shop.str(o, "id"));
            r.addProperty("title", Shop.integer(o, "face_money") + "元话费充值-" + Shop.str(o, "mobile"));
            r.addProperty("mobile_face_cost", Shop.integer(o, "face_money"));
            r.addProperty("paycost", Shop.integer(o, "pay_money"));
            r.addProperty("pay_status", paid ? 1 : 0);
            r.addProperty("mobile_status", paid ? 1 : 2);
            r.addProperty("paymode", Shop.integer(o, "paymode"));
            r.addProperty("mobile_status_text", paid ? "充值成功" : "未付款");
            r.addProperty("pay_status_text", paid ? "付款成功" : "未付款");
            r.addProperty("created_at", Shop.time(o.get("created_at").getAsLong()));
            a.add(r);
        }
        return Reply.json(a);
    }

    /**
     * What the customer paid for top-ups this month, as the text {"yyyy-MM":amount}
     * (one month, the amount a bare number).
     */
    static Reply monthSummary(Req q, Shop s) {
        String customer = q.p("customer_id");
        if (s.customer(customer) == null) {
            return Reply.notFound("customer " + customer);
        }
        String month = Shop.format("yyyy-MM", System.currentTimeMillis());
        long sum = 0;
        for (JsonObject o : ordersOf(s, customer)) {
            if (Shop.bool(o, "paid") && Shop.format("yyyy-MM", o.get("created_at").getAsLong()).equals(month)) {
                sum += Shop.integer(o, "pay_money");
            }
        }
        return new Reply(200, "application/json; charset=utf-8",
                ("{\"" + month + "\":" + sum + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject flagJson(String flag, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        o.addProperty("msg", msg);
        return o;
    }
}
