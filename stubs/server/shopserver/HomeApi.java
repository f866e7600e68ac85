// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Home page calls. */
final class HomeApi {

    private HomeApi() {
    }

    static void register(Routes r) {
        r.add("/api/v2/home_page/index_for_new", HomeApi::indexForNew);
        r.add("/api/v2/home_page/alert_for_index", HomeApi::alert);
        r.add("/api/v1/announcement/category", HomeApi::newsCategories);
        r.add("/api/v2/home_page/index", HomeApi::oldIndex);
        r.add("/api/v1/HomePage/subject_list", HomeApi::subjects);
        r.add("/api/v2/product/list_by_sales", HomeApi::listBySales);
    }

    /** A home section of the data with a given type, or null. */
    private static JsonObject section(Shop s, String type) {
        for (JsonElement e : Shop.arr(s.data, "home_sections")) {
            if (Shop.str(e.getAsJsonObject(), "type").equals(type)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The sections of the data in order. Product sections name their products by id
     * ("product_ids"), take the best sellers (hot_sale_good) or what suits the customer
     * (guess_you_like); the seckill block is the round of the moment.
     */
    static Reply indexForNew(Req q, Shop s) {
        String customer = q.p("customer_id");
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonElement e : Shop.arr(s.data, "home_sections")) {
            JsonObject sec = e.getAsJsonObject();
            String type = Shop.str(sec, "type");
            JsonObject o = new JsonObject();
            o.addProperty("type", type);
            switch (type) {
                case "subject_product_list":
                case "hot_sale_good":
                case "guess_you_like": {
                    List<JsonObject> ps;
                    int limit = sec.has("limit") ? Shop.integer(sec, "limit") : 6;
                    if (sec.has("product_ids")) {
                        ps = Catalog.byIds(s, Shop.arr(sec, "product_ids"));
                    } else if ("guess_you_like".equals(type)) {
                        ps = guessYouLike(s, customer);
                    } else {
                        ps = Catalog.bySales(s);
                    }
                    o.add(type, Catalog.productArray(s, ps.subList(0, Math.min(limit, ps.size())), customer));
                    o.add("title", sec.get("title"));
                    break;
                }
                case "sec_kill_round_info": {
                    Catalog.Round r = Catalog.currentRound(s, now);
                    if (r == null) {
                        continue;
                    }
                    o.add(type, SeckillApi.roundJson(s, r, now, customer));
                    break;
                }
                default:
                    if (sec.get(type) == null) {
                        continue;
                    }
                    o.add(type, sec.get(type));
                    if (sec.has("title")) {
                        o.add("title", sec.get("title"));
                    }
            }
            out.add(o);
        }
        return Reply.json(out);
    }

    /**
     * Products of the categories the customer ordered from that they have not bought yet, then
     * the best sellers.
     */
    private static List<JsonObject> guessYouLike(Shop s, String customer) {
        Set<String> bought = new HashSet<>();
        Set<String> categories = new HashSet<>();
        for (Order o : s.orders) {
            if (o.customerId.equals(customer)) {
                for (JsonObject l : o.lines) {
                    JsonObject p = Catalog.product(s, Shop.str(l, "product_id"));
                    bought.add(Shop.str(l, "product_id"));
                    if (p != null) {
                        categories.add(Shop.str(p, "mobile_category_id"));
                    }
                }
            }
        }
        List<JsonObject> first = new ArrayList<>();
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject p : Catalog.bySales(s)) {
            if (bought.contains(Shop.str(p, "id"))) {
                continue;
            }
            (categories.contains(Shop.str(p, "mobile_category_id")) ? first : rest).add(p);
        }
        first.addAll(rest);
        return first;
    }

    /**
     * The alert of the data, once per push token (or customer when there is no token); then
     * "{}".
     */
    static Reply alert(Req q, Shop s) {
        JsonObject a = Shop.obj(s.data, "alert_window");
        String key = q.p("token_id").isEmpty() ? "customer:" + q.p("customer_id") : q.p("token_id");
        if (a == null || s.alertsShown.contains(key)) {
            return Reply.json(new JsonObject());
        }
        s.alertsShown.add(key);
        return Reply.json(a);
    }

    /** The news channels. */
    static Reply newsCategories(Req q, Shop s) {
        return Reply.json(Shop.arr(s.data, "news_categories"));
    }

    /** The old home page: carousel, icons and the seckill round in one object. */
    static Reply oldIndex(Req q, Shop s) {
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        JsonObject carousel = section(s, "carousel");
        JsonObject icon = section(s, "icon");
        o.add("carousel_list", carousel == null ? new JsonArray() : carousel.get("carousel"));
        o.add("icon_list", icon == null ? new JsonArray() : icon.get("icon"));
        Catalog.Round r = Catalog.currentRound(s, now);
        if (r != null) {
            o.add("sec_kill_round_info", SeckillApi.roundJson(s, r, now, q.p("customer_id")));
        }
        return Reply.json(o);
    }

    /** The subjects; a layout_style 0 subject carries its products. */
    static Reply subjects(Req q, Shop s) {
        JsonArray a = new JsonArray();
        for (JsonElement e : Shop.arr(s.data, "subjects")) {
            JsonObject sub = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("layout_style", Shop.integer(sub, "layout_style"));
            o.addProperty("title", Shop.str(sub, "title"));
            o.addProperty("product_group_id", Shop.str(sub, "product_group_id"));
            if (sub.has("product_ids")) {
                o.add("product_array", Catalog.productArray(s, Catalog.byIds(s, Shop.arr(sub, "product_ids")), ""));
            }
            if (sub.has("picture_array")) {
                o.add("picture_array", sub.get("picture_array"));
            }
            a.add(o);
        }
        return Reply.json(a);
    }

    /** The best sellers. */
    static Reply listBySales(Req q, Shop s) {
        return Reply.json(Catalog.productArray(s, Catalog.bySales(s), q.p("customer_id")));
    }
}
