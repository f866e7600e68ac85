// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * Payment. The server makes the unified order for the pay channel of the stored
 * order (Alipay order string or WeChat prepay parameters, signed with the data's key). Nothing
 * pays here, so the checks answer from the stored paid state, which stays unpaid.
 */
final class PaymentApi {

    private PaymentApi() {
    }

    static void register(Routes r) {
        r.add("/api/v1/payment/unifiedorder", PaymentApi::unifiedOrder);
        r.add("/api/v1/payment/check_order", PaymentApi::checkOrder);
        r.add("/api/v1/order/modify_paymode", PaymentApi::modifyPaymode);
        r.add("/api/v1/phoneBookOrder/check_order", PaymentApi::checkPhoneBookOrder);
        r.add("/api/v1/nineteenPayOrder/check_order", PaymentApi::checkTopUpOrder);
    }

    /** The unified order: paymode 1 gives {"result": Alipay order string}, paymode 2 the WeChat PayReq fields. */
    static Reply unifiedOrder(Req q, Shop s) throws Exception {
        Order o = OrderApi.find(s, q.p("id"));
        if (o == null) {
            return Reply.result(404, "failure", "订单不存在");
        }
        if (!"generation".equals(o.state())) {
            return Reply.result(422, "failure", "订单无需支付");
        }
        JsonObject pay = Shop.obj(s.data, "payment");
        String key = Shop.str(pay, "sign_key");
        long now = System.currentTimeMillis();
        int mode = Shop.integer(o.json, "paymode");
        String amount = String.format("%.2f", Shop.num(o.json, "paycost"));
        String subject = Shop.str(o.json, "store_name") + "订单" + Shop.str(o.json, "orderno");
        if (mode == 1) {
            Map<String, String> p = new TreeMap<>();
            p.put("app_id", Shop.str(pay, "alipay_app_id"));
            p.put("biz_content", "{\"out_trade_no\":\"" + Shop.str(o.json, "orderno") + "\",\"total_amount\":\"" + amount
                    + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}");
            p.put("charset", "utf-8");
            p.put("method", "alipay.trade.app.pay");
            p.put("notify_url", Shop.IMAGE_HOST + "api/v1/payment/alipay_notify");
            p.put("sign_type", "RSA2");
            p.put("timestamp", Shop.time(now));
            p.put("version", "1.0");
            String content = join(p);
            String sign = Base64.getEncoder().encodeToString(digest("SHA-256", content + key));
            String orderString = content + "&sign=" + sign;
            JsonObject r = new JsonObject();
            r.addProperty("result", escapeUnicode(orderString));
            return Reply.json(r);
        }
        if (mode == 2) {
            Map<String, String> p = new TreeMap<>();
            p.put("appid", Shop.str(pay, "wechat_app_id"));
            p.put("partnerid", Shop.str(pay, "wechat_partner_id"));
            p.put("prepayid", "wx" + Shop.format("yyyyMMddHHmmss", now) + o.id().substring(o.id().length() - 10));
            p.put("package", "Sign=WXPay");
            p.put("noncestr", hex(digest("MD5", o.id() + now)));
            p.put("timestamp", String.valueOf(now / 1000));
            String sign = hex(digest("MD5", join(p) + "&key=" + key)).toUpperCase();
            JsonObject r = new JsonObject();
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (!e.getKey().equals("package")) {
                    r.addProperty(e.getKey(), e.getValue());
                }
            }
            r.addProperty("sign", sign);
            return Reply.json(r);
        }
        return Reply.result(422, "failure", "货到付款订单无需在线支付");
    }

    /** The order check: "success" once the order is paid, "failure" until then. */
    static Reply checkOrder(Req q, Shop s) {
        Order o = OrderApi.find(s, q.p("id"));
        if (o == null) {
            return Reply.result(404, "failure", "订单不存在");
        }
        return o.paid ? Reply.result(200, "success", "支付成功") : Reply.result(200, "failure", "订单未支付");
    }

    /** Another pay mode for an unpaid order; cash on delivery accepts the order at once. */
    static Reply modifyPaymode(Req q, Shop s) {
        Order o = OrderApi.find(s, q.p("orderid"));
        int mode = q.intParam("paymode", -1);
        if (o == null || !"generation".equals(o.state()) || mode < 0 || mode > 2) {
            return Reply.result(422, "fail", "不能修改支付方式");
        }
        o.json.addProperty("paymode", mode);
        if (mode == 0) {
            o.setState("paid", "改为货到付款", System.currentTimeMillis());
        } else {
            o.note("支付方式改为" + (mode == 1 ? "支付宝" : "微信支付"), System.currentTimeMillis());
        }
        return Reply.result(200, "success", null);
    }

    /**
     * A yellow-page order (table "phone_book_orders", rows {id, phone_book_id, paid}) as
     * PhoneBookPayInfos: flag 1 when paid.
     */
    static Reply checkPhoneBookOrder(Req q, Shop s) {
        String id = q.p("phone_book_order_id");
        JsonObject row = s.table("phone_book_orders").get(id);
        if (row == null) {
            return Reply.notFound("phone book order " + id);
        }
        JsonObject r = new JsonObject();
        boolean paid = Shop.bool(row, "paid");
        r.addProperty("flag", paid ? 1 : 0);
        r.addProperty("msg", paid ? "支付成功" : "订单未支付");
        r.addProperty("phone_book_order_id", id);
        r.addProperty("phone_book_id", Shop.str(row, "phone_book_id"));
        return Reply.json(r);
    }

    /**
     * A phone top-up order (table "nineteen_pay_orders", rows {id, paid}): flag 0 when paid
     * (the app closes the cashier only on 0), 1 while unpaid.
     */
    static Reply checkTopUpOrder(Req q, Shop s) {
        String id = q.p("nineteen_pay_order_id");
        JsonObject row = s.table("nineteen_pay_orders").get(id);
        if (row == null) {
            return Reply.notFound("top-up order " + id);
        }
        boolean paid = Shop.bool(row, "paid");
        return Reply.flag(paid ? "0" : "1", paid ? "充值成功" : "订单未支付");
    }

    static String join(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /** Non-ASCII characters as \\uXXXX text, which the app decodes with StringHelper.decodeUnicode. */
    static String escapeUnicode(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c < 128) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    static byte[] digest(String alg, String text) throws Exception {
        return MessageDigest.getInstance(alg).digest(text.getBytes(StandardCharsets.UTF_8));
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
