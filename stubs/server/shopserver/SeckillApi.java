// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/** Seckill rounds and reminders; the round block of the home page is built here too. */
final class SeckillApi {

    private SeckillApi() {
    }

    static void register(Routes r) {
        r.add("/api/v2/home_page/sec_kill_round_list", SeckillApi::roundList);
        r.add("/api/v2/home_page/sec_kill_product_notice", SeckillApi::notice);
    }

    /** "29.9", "128": a price as the app shows it. */
    static String money(double yuan) {
        return new BigDecimal(String.valueOf(yuan)).stripTrailingZeros().toPlainString();
    }

    /**
     * A round as SecondKill / SecKillRoundInfo read it; the product entries carry both the home
     * keys and the seckill screen keys.
     */
    static JsonObject roundJson(Shop s, Catalog.Round r, long now, String customerId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Shop.str(r.data, "id"));
        o.addProperty("server_now_time", Shop.time(now));
        o.addProperty("sec_kill_round_title", Shop.format("HH:mm", r.start) + "场");
        o.addProperty("sec_kill_round_status", r.status(now));
        o.addProperty("sec_kill_round_start_time", Shop.time(r.start));
        o.addProperty("sec_kill_round_end_time", Shop.time(r.end));
        JsonArray list = new JsonArray();
        for (JsonElement e : Shop.arr(r.data, "products")) {
            JsonObject sk = e.getAsJsonObject();
            JsonObject p = Catalog.product(s, Shop.str(sk, "product_id"));
            if (p == null) {
                continue;
            }
            String skId = Shop.str(sk, "sec_kill_product_id");
            int limit = Shop.integer(sk, "count_limit");
            JsonObject x = new JsonObject();
            x.addProperty("sec_kill_product_id", skId);
            x.addProperty("product_id", Shop.str(p, "id"));
            x.addProperty("product_title", Shop.str(p, "title"));
            x.addProperty("product_tags", Shop.str(p, "tags"));
            x.addProperty("product_specification", Shop.str(p, "specification"));
            x.addProperty("product_avatar_url", Shop.url(Shop.str(p, "pic")));
            x.addProperty("product_price", money(Shop.num(p, "price")));
            x.addProperty("product_sec_kill_price", money(Shop.num(sk, "sec_kill_price")));
            x.addProperty("sec_kill_stock", String.valueOf(Shop.integer(sk, "sec_kill_stock")));
            x.addProperty("sec_kill_sale", String.valueOf(Shop.integer(sk, "sec_kill_sale")));
            x.addProperty("sec_kill_count_limit", String.valueOf(limit));
            x.addProperty("customer_can_killed_count",
                    String.valueOf(Math.max(0, limit - Catalog.boughtUnder(s, customerId, skId))));
            x.addProperty("customer_is_follow", s.reminders.contains(customerId + "|" + skId) ? "1" : "0");
            list.add(x);
        }
        o.add("product_list", list);
        return o;
    }

    /** Every round, in time order. */
    static Reply roundList(Req q, Shop s) {
        long now = System.currentTimeMillis();
        JsonArray a = new JsonArray();
        for (Catalog.Round r : Catalog.rounds(s)) {
            a.add(roundJson(s, r, now, q.p("customer_id")));
        }
        return Reply.json(a);
    }

    /** Type 1 sets a reminder for a seckill product, type 0 cancels it. */
    static Reply notice(Req q, Shop s) {
        String customer = q.p("customer_id");
        String skId = q.p("sec_kill_product_id");
        if (customer.isEmpty() || Catalog.seckillEntry(s, skId) == null) {
            return Reply.json(422, flagJson("0", "秒杀商品不存在"));
        }
        if ("1".equals(q.p("type"))) {
            s.reminders.add(customer + "|" + skId);
            return Reply.json(flagJson("1", "设置提醒成功"));
        }
        s.reminders.remove(customer + "|" + skId);
        return Reply.json(flagJson("1", "已取消提醒"));
    }

    private static JsonObject flagJson(String flag, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        o.addProperty("msg", msg);
        return o;
    }
}
