// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Points and referral calls. A customer's points log lives in the customer's entry under
 * "integral_log" (seed rows placed by offset_days, new rows by at_millis).
 */
final class PointsApi {

    private PointsApi() {
    }

    static final int PAGE_SIZE = 20;

    static void register(Routes r) {
        r.add("/api/v1/shareIntegral/share_info", PointsApi::shareInfo);
        r.add("/api/v1/shareIntegral/integral_mouth_summary", PointsApi::monthSummary);
        r.add("/api/v1/shareIntegral/integral_log", PointsApi::log);
        r.add("/api/v1/shareIntegral/share_inc", PointsApi::shareInc);
    }

    private static long at(Shop s, JsonObject row) {
        return row.has("at_millis") ? (long) Shop.num(row, "at_millis")
                : s.loadedAt + (long) (Shop.num(row, "offset_days") * 86400000L);
    }

    /** The customer's log rows as the app's Integral reads them, newest first. */
    static List<JsonObject> rows(Shop s, JsonObject c) {
        List<JsonObject> l = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        for (JsonElement e : Shop.arr(c, "integral_log")) {
            JsonObject row = e.getAsJsonObject();
            long t = at(s, row);
            JsonObject o = new JsonObject();
            o.addProperty("memo", Shop.str(row, "memo"));
            o.addProperty("status", Shop.str(row, "status"));
            o.addProperty("quantity", String.valueOf(Shop.integer(row, "quantity")));
            o.addProperty("created_at", Shop.time(t));
            int i = 0;
            while (i < times.size() && times.get(i) >= t) {
                i++;
            }
            times.add(i, t);
            l.add(i, o);
        }
        return l;
    }

    /** The referral offer, with the customer's own share link. */
    static Reply shareInfo(Req q, Shop s) {
        JsonObject o = Shop.obj(Shop.obj(s.data, "member_center"), "share_info");
        o = o == null ? new JsonObject() : o.deepCopy();
        o.addProperty("share_url", "api/v1/share_integrals/share?shared_customer_id=" + q.p("customer_id"));
        return Reply.json(o);
    }

    /** The points per month ("yyyy-MM" to the sum), this month always included. */
    static Reply monthSummary(Req q, Shop s) {
        JsonObject c = s.customer(q.p("customer_id"));
        Map<String, Integer> sums = new LinkedHashMap<>();
        JsonObject o = new JsonObject();
        if (c == null) {
            return Reply.json(o);
        }
        sums.put(Shop.format("yyyy-MM", System.currentTimeMillis()), 0);
        for (JsonObject row : rows(s, c)) {
            String month = Shop.str(row, "created_at").substring(0, 7);
            sums.merge(month, Shop.integer(row, "quantity"), Integer::sum);
        }
        for (Map.Entry<String, Integer> e : sums.entrySet()) {
            o.addProperty(e.getKey(), String.valueOf(e.getValue()));
        }
        return Reply.json(o);
    }

    /** One page of the customer's points log, newest first. */
    static Reply log(Req q, Shop s) {
        JsonObject c = s.customer(q.p("customer_id"));
        List<JsonObject> l = c == null ? new ArrayList<JsonObject>() : rows(s, c);
        return Reply.json(Shop.toArray(Shop.page(l, Math.max(1, q.intParam("page", 1)), PAGE_SIZE)));
    }

    /** Points for a completed share, once per shared thing (log_code and data_id). */
    static Reply shareInc(Req q, Shop s) {
        JsonObject c = s.customer(q.p("customer_id"));
        if (c == null) {
            return Reply.flag("0", "用户不存在");
        }
        String key = q.p("log_code") + "|" + q.p("data_id");
        if (!c.has("shared")) {
            c.add("shared", new JsonArray());
        }
        for (JsonElement e : c.getAsJsonArray("shared")) {
            if (e.getAsString().equals(key)) {
                return Reply.flag("0", "已分享过");
            }
        }
        c.getAsJsonArray("shared").add(key);
        int n = Shop.integer(Shop.obj(s.data, "member_center"), "share_integral");
        c.addProperty("integral", Shop.integer(c, "integral") + n);
        if (!c.has("integral_log")) {
            c.add("integral_log", new JsonArray());
        }
        JsonObject row = new JsonObject();
        row.addProperty("memo", "分享奖励");
        row.addProperty("status", "分享" + q.p("log_code"));
        row.addProperty("quantity", n);
        row.addProperty("at_millis", System.currentTimeMillis());
        c.getAsJsonArray("integral_log").add(row);
        return Reply.flag("1", "分享成功，获得" + n + "积分");
    }
}
