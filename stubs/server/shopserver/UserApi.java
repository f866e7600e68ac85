// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer login and profile calls. The verify codes the app asks to send go to an
 * SMS outbox (table "sms"), the way a gateway would deliver them; tests read it via ShopServer.
 */
final class UserApi {

    private UserApi() {
    }

    static void register(Routes r) {
        r.add("/api/v1/user/get_jyd_verify_code", UserApi::verifyCode);
        r.add("/api/v1/customer/registration", UserApi::registration);
        r.add("/api/v1/common/customer_login_callback", UserApi::loginCallback);
        r.add("/api/v1/customer/customerInfo", UserApi::customerInfo);
        r.add("/api/v1/customer/update", UserApi::update);
        r.add("/api/v1/customer/uploadAvatar", UserApi::uploadAvatar);
        r.add("/api/v1/common/my_info_count", UserApi::infoCount);
        r.add("/api/v1/common/get_yqx_url", UserApi::yqxUrl);
    }

    static boolean mobileOk(String mobile) {
        return mobile.matches("1[3-9]\\d{9}");
    }

    static JsonObject byMobile(Shop s, String mobile) {
        for (JsonObject c : s.customers.values()) {
            if (Shop.str(c, "mobile").equals(mobile)) {
                return c;
            }
        }
        return null;
    }

    private static Reply message(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("message", msg);
        return Reply.json(status, o);
    }

    /** Sends the code the app made by SMS, or by a voice call that reads it out. */
    static Reply verifyCode(Req q, Shop s) {
        String mobile = q.p("mobile");
        String code = q.p("code");
        String type = q.p("type").isEmpty() ? "sms" : q.p("type");
        if (!mobileOk(mobile)) {
            return message(422, "手机号不符合规范");
        }
        if (!code.matches("\\d{4}")) {
            return message(422, "验证码格式错误");
        }
        send(s, mobile, type, "您的登录验证码为：" + code);
        return message(200, "voice".equals(type) ? "语音验证码已发送，请注意接听来电" : "验证码已发送");
    }

    /** Puts a text into the outbox, as the SMS gateway (type "sms") or a voice call ("voice") would deliver it. */
    static void send(Shop s, String mobile, String type, String text) {
        JsonObject m = new JsonObject();
        String id = s.newId();
        m.addProperty("id", id);
        m.addProperty("mobile", mobile);
        m.addProperty("type", type);
        m.addProperty("text", text);
        m.addProperty("sent_at", Shop.time(System.currentTimeMillis()));
        s.table("sms").put(id, m);
    }

    /** The texts sent to a mobile number by SMS, oldest first. */
    static List<String> smsTo(Shop s, String mobile) {
        List<String> l = new ArrayList<>();
        for (JsonObject m : s.table("sms").values()) {
            if (Shop.str(m, "mobile").equals(mobile) && "sms".equals(Shop.str(m, "type"))) {
                l.add(Shop.str(m, "text"));
            }
        }
        return l;
    }

    /** Finds the customer of the mobile number, or registers a new one. */
    static Reply registration(Req q, Shop s) {
        String mobile;
        try {
            mobile = Shop.str(JsonParser.parseString(q.p("customer")).getAsJsonObject(), "mobile");
        } catch (RuntimeException e) {
            mobile = "";
        }
        if (!mobileOk(mobile)) {
            return Reply.result(422, "fail", "手机号不符合规范");
        }
        JsonObject c = byMobile(s, mobile);
        boolean isNew = c == null;
        if (isNew) {
            c = new JsonObject();
            c.addProperty("id", s.newId());
            c.addProperty("mobile", mobile);
            c.addProperty("nick_name", "");
            c.addProperty("avatar_url", "");
            c.addProperty("integral", 0);
            c.addProperty("sex", "2");
            c.addProperty("bir_date", "");
            s.customers.put(Shop.str(c, "id"), c);
        }
        c.addProperty("channel_id", q.p("channel_id"));
        c.addProperty("channel_type", q.p("channel_type"));
        c.addProperty("userinfo_id", q.p("userinfo_id"));
        c.addProperty("city", q.p("city"));
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        o.addProperty("id", Shop.str(c, "id"));
        o.addProperty("is_new_user", isNew);
        return Reply.json(o);
    }

    /** Notes the login. */
    static Reply loginCallback(Req q, Shop s) {
        JsonObject c = s.customer(q.p("customer_id"));
        if (c == null) {
            return Reply.result(404, "fail", "用户不存在");
        }
        c.addProperty("last_login_at", Shop.time(System.currentTimeMillis()));
        c.addProperty("last_login_store", q.p("userinfo_id"));
        return Reply.result(200, "success", null);
    }

    /** The profile of the customer with this mobile number. */
    static Reply customerInfo(Req q, Shop s) {
        JsonObject c = byMobile(s, q.p("mobile"));
        if (c == null) {
            return Reply.notFound("customer " + q.p("mobile"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", Shop.str(c, "id"));
        o.addProperty("mobile", Shop.str(c, "mobile"));
        o.addProperty("nick_name", Shop.str(c, "nick_name"));
        o.addProperty("avatar_url", Shop.url(Shop.str(c, "avatar_url")));
        o.addProperty("integral", Shop.integer(c, "integral"));
        o.addProperty("bir_date", Shop.str(c, "bir_date"));
        o.addProperty("sex", Shop.integer(c, "sex"));
        return Reply.json(o);
    }

    /** Changes the nickname, the sex or the birthday (set once). 201 on success. */
    static Reply update(Req q, Shop s) {
        JsonObject c = s.customer(q.p("customer_id"));
        if (c == null) {
            return Reply.result(404, "fail", "用户不存在");
        }
        if (q.param("nick_name") != null) {
            String nick = q.p("nick_name");
            if (nick.isEmpty() || nick.length() > 20) {
                return Reply.result(422, "fail", "昵称不能为空且不超过20个字");
            }
            c.addProperty("nick_name", nick);
        }
        if (q.param("sex") != null) {
            if (!q.p("sex").matches("[012]")) {
                return Reply.result(422, "fail", "性别错误");
            }
            c.addProperty("sex", q.p("sex"));
        }
        if (q.param("bir_date") != null) {
            if (!Shop.str(c, "bir_date").isEmpty()) {
                return Reply.result(422, "fail", "生日填写后不可更改");
            }
            if (!q.p("bir_date").matches("\\d{4}-\\d{2}-\\d{2}")) {
                return Reply.result(422, "fail", "生日格式错误");
            }
            c.addProperty("bir_date", q.p("bir_date"));
        }
        return Reply.result(201, "success", "修改成功");
    }

    /** Stores the avatar picture of the customer with this mobile number. 201 on success. */
    static Reply uploadAvatar(Req q, Shop s) {
        JsonObject c = byMobile(s, q.p("mobile"));
        if (c == null) {
            return Reply.result(404, "fail", "用户不存在");
        }
        for (Req.Upload f : q.files) {
            if ("avatar".equals(f.field) && f.bytes.length > 0) {
                String path = "/uploads/avatars/" + Shop.str(c, "id") + "-" + s.nextSeq() + ".jpg";
                s.uploads.put(path, f.bytes);
                c.addProperty("avatar_url", path.substring(1));
                return Reply.result(201, "success", "上传成功");
            }
        }
        return Reply.result(422, "fail", "没有头像图片");
    }

    /** The badge counts of the "me" page. */
    static Reply infoCount(Req q, Shop s) {
        String customer = q.p("customer_id");
        long now = System.currentTimeMillis();
        int generation = 0;
        int distribution = 0;
        int comment = 0;
        for (Order o : s.orders) {
            if (!o.customerId.equals(customer)) {
                continue;
            }
            String st = o.state();
            if ("generation".equals(st)) {
                generation++;
            } else if ("distribution".equals(st) || "take".equals(st)) {
                distribution++;
            } else if ("completed".equals(st)) {
                List<String> seen = new ArrayList<>();
                for (JsonObject l : o.lines) {
                    String pid = Shop.str(l, "product_id");
                    if (!seen.contains(pid) && !reviewed(s, o.id(), pid)) {
                        comment++;
                    }
                    seen.add(pid);
                }
            }
        }
        int coupons = 0;
        for (JsonElement e : Shop.arr(s.data, "coupons")) {
            if ("no_use".equals(Catalog.couponState(s, e.getAsJsonObject(), customer, now))) {
                coupons++;
            }
        }
        int tickets = 0;
        for (JsonElement e : Shop.arr(s.customer(customer), "tickets")) {
            if ("0".equals(CouponApi.ticketStatus(s, e.getAsJsonObject(), now))) {
                tickets++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("order_generation_count", generation);
        o.addProperty("order_distribution_count", distribution);
        o.addProperty("order_comment_count", comment);
        o.addProperty("gift_bag_count", 0);
        o.addProperty("coupon_count", coupons);
        o.addProperty("product_ticket_count", tickets);
        return Reply.json(o);
    }

    private static boolean reviewed(Shop s, String orderId, String productId) {
        for (JsonObject c : s.comments) {
            if (Shop.str(c, "order_completed_id").equals(orderId) && Shop.str(c, "product_id").equals(productId)) {
                return true;
            }
        }
        return false;
    }

    /** The link of the delivery service page. */
    static Reply yqxUrl(Req q, Shop s) {
        JsonObject o = new JsonObject();
        o.addProperty("data", Shop.str(Shop.obj(s.data, "member_center"), "yqx_url"));
        return Reply.json(o);
    }
}
