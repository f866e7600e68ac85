// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Catalogue, product detail, search, zones and group purchases. */
final class ProductApi {

    private ProductApi() {
    }

    static void register(Routes r) {
        r.add("/api/v2/product/product_list", ProductApi::productList);
        r.add("/api/v2/product/product_details", ProductApi::details);
        r.add("/api/v2/product/search", ProductApi::search);
        r.add("/api/v1/search/hot_keywords", ProductApi::hotKeywords);
        r.add("/api/v1/search/keyword", ProductApi::keywords);
        r.add("/api/v1/HomePage/product_group_product_list", ProductApi::groupProducts);
        r.add("/api/v1/jyd_coupon/jyd_coupon_products", ProductApi::couponProducts);
        r.add("/api/v2/product/get_category_product_list_by_name", ProductApi::byCategoryName);
        r.add("/api/v2/group_purchase/group_purchase_products", ProductApi::groupPurchases);
    }

    private static List<JsonObject> onlineProducts(Shop s) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : Catalog.products(s)) {
            if (Catalog.online(p)) {
                l.add(p);
            }
        }
        return l;
    }

    /**
     * The online products and, per mobile category, its filter groups. A group's choices
     * are those of the data, or else the distinct values of that attribute in the category.
     */
    static Reply productList(Req q, Shop s) {
        List<JsonObject> ps = onlineProducts(s);
        JsonObject filters = Shop.obj(s.data, "category_filters");
        JsonObject conditions = new JsonObject();
        if (filters != null) {
            for (String mcid : filters.keySet()) {
                JsonArray groups = new JsonArray();
                for (JsonElement e : filters.getAsJsonArray(mcid)) {
                    JsonObject f = e.getAsJsonObject();
                    String type = Shop.str(f, "type");
                    Set<String> choices = new LinkedHashSet<>();
                    for (JsonElement c : Shop.arr(f, "choices")) {
                        choices.add(c.getAsString());
                    }
                    if (!f.has("choices")) {
                        for (JsonObject p : ps) {
                            if (Shop.str(p, "mobile_category_id").equals(mcid) && !Shop.str(p, type).isEmpty()) {
                                choices.add(Shop.str(p, type));
                            }
                        }
                    }
                    JsonObject g = new JsonObject();
                    g.addProperty("name", Shop.str(f, "name"));
                    g.addProperty("type", type);
                    JsonArray data = new JsonArray();
                    data.add(choice("全部", true));
                    for (String c : choices) {
                        data.add(choice(c, false));
                    }
                    g.add("data", data);
                    groups.add(g);
                }
                conditions.add(mcid, groups);
            }
        }
        JsonObject o = new JsonObject();
        o.add("category_contitions", conditions);
        o.add("product_list", Catalog.productArray(s, ps, q.p("customer_id")));
        return Reply.json(o);
    }

    private static JsonObject choice(String name, boolean all) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("is_all", all);
        return o;
    }

    /** One product with its pictures, group purchase, latest reviews and share data. */
    static Reply details(Req q, Shop s) {
        JsonObject p = Catalog.product(s, q.p("product_id"));
        if (p == null) {
            return Reply.notFound("product " + q.p("product_id"));
        }
        String store = q.p("userinfo_id");
        String id = Shop.str(p, "id");
        JsonObject info = Catalog.productJson(s, p, q.p("customer_id"));
        JsonArray pics = new JsonArray();
        for (JsonElement e : Shop.arr(p, "pics")) {
            pics.add(Shop.url(e.getAsString()));
        }
        if (pics.size() == 0) {
            pics.add(Shop.url(Shop.str(p, "pic")));
        }
        info.add("pic_array", pics);

        JsonObject o = new JsonObject();
        o.add("product_info", info);
        List<JsonObject> reviews = ReviewApi.commentsOf(s, id);
        int good = 0;
        for (JsonObject c : reviews) {
            good += Shop.integer(c, "star") >= 4 ? 1 : 0;
        }
        o.addProperty("comment_count", reviews.size());
        o.addProperty("comment_scale", reviews.isEmpty() ? "100%" : (good * 100 / reviews.size()) + "%");
        o.add("comment_list", Shop.toArray(Shop.page(reviews, 1, 3)));

        JsonObject g = Catalog.groupOfMain(s, id);
        JsonArray appends = new JsonArray();
        if (g != null) {
            info.addProperty("price", Shop.yuan(Catalog.groupPriceCents(s, g)));
            o.addProperty("group_purchase_flag", true);
            o.addProperty("group_purchase_id", Shop.str(g, "id"));
            for (JsonElement e : Shop.arr(g, "append")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject ap = Catalog.product(s, Shop.str(a, "product_id"));
                if (ap != null) {
                    JsonObject x = Catalog.productJson(s, ap, "");
                    x.addProperty("price", Shop.num(a, "price"));
                    x.addProperty("group_append_flag", true);
                    appends.add(x);
                }
            }
        } else {
            // a product bundled in other groups shows those groups' main products
            o.addProperty("group_purchase_flag", false);
            for (JsonElement e : Shop.arr(s.data, "group_purchases")) {
                JsonObject gr = e.getAsJsonObject();
                JsonObject main = Catalog.product(s, Shop.str(gr, "product_id"));
                if (Catalog.appendOf(gr, id) != null && main != null) {
                    JsonObject x = Catalog.productJson(s, main, "");
                    x.addProperty("price", Shop.yuan(Catalog.groupPriceCents(s, gr)));
                    appends.add(x);
                }
            }
        }
        o.add("group_purchase_append_products", appends);
        o.addProperty("product_desc_url", Shop.url(Shop.str(p, "desc_pic")));
        o.addProperty("share_title", Shop.str(p, "title"));
        o.addProperty("share_content", Shop.str(s.data, "share_content"));
        o.addProperty("share_picture_url", Shop.url(Shop.str(p, "pic")));
        o.addProperty("share_url", Shop.IMAGE_HOST + "userinfos/" + (store.isEmpty() ? Shop.str(s.storeOrFirst(""), "_id") : store)
                + "/products/" + id + "/app_share");
        return Reply.json(o);
    }

    private static boolean matches(JsonObject p, String keyword) {
        String k = keyword.toLowerCase();
        for (String f : new String[]{"title", "brand", "category_name", "tags"}) {
            if (Shop.str(p, f).toLowerCase().contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** Online products whose title, brand, category or tags hold the keyword. */
    static Reply search(Req q, Shop s) {
        String keyword = q.p("keyword");
        List<JsonObject> l = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (JsonObject p : onlineProducts(s)) {
                if (matches(p, keyword)) {
                    l.add(p);
                }
            }
        }
        return Reply.json(Catalog.productArray(s, l, q.p("customer_id")));
    }

    private static String bracketList(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    /** The hot keywords as "[a,b,c]". */
    static Reply hotKeywords(Req q, Shop s) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : Shop.arr(s.data, "hot_keywords")) {
            l.add(e.getAsString());
        }
        return Reply.text(bracketList(l));
    }

    /** Up to 10 suggestions holding the typed text: hot keywords, then product titles. */
    static Reply keywords(Req q, Shop s) {
        String k = q.p("keyword").toLowerCase();
        Set<String> l = new LinkedHashSet<>();
        if (!k.isEmpty()) {
            for (JsonElement e : Shop.arr(s.data, "hot_keywords")) {
                if (e.getAsString().toLowerCase().contains(k)) {
                    l.add(e.getAsString());
                }
            }
            for (JsonObject p : onlineProducts(s)) {
                if (matches(p, k)) {
                    l.add(Shop.str(p, "title"));
                }
            }
        }
        List<String> out = new ArrayList<>(l);
        return Reply.text(bracketList(out.subList(0, Math.min(10, out.size()))));
    }

    /** The products of a product group. */
    static Reply groupProducts(Req q, Shop s) {
        for (JsonElement e : Shop.arr(s.data, "product_groups")) {
            JsonObject g = e.getAsJsonObject();
            if (Shop.str(g, "id").equals(q.p("product_group_id"))) {
                return Reply.json(Catalog.productArray(s, Catalog.byIds(s, Shop.arr(g, "product_ids")), q.p("customer_id")));
            }
        }
        return Reply.json(new JsonArray());
    }

    /** The products a coupon is for (all online products when it names none). */
    static Reply couponProducts(Req q, Shop s) {
        JsonObject c = Catalog.coupon(s, q.p("jyd_coupon_id"));
        if (c == null) {
            return Reply.json(new JsonArray());
        }
        List<JsonObject> l = c.has("product_ids") ? Catalog.byIds(s, Shop.arr(c, "product_ids")) : Catalog.bySales(s);
        return Reply.json(Catalog.productArray(s, l, q.p("customer_id")));
    }

    /** The online products of a mobile category, by its name. */
    static Reply byCategoryName(Req q, Shop s) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : onlineProducts(s)) {
            if (Shop.str(p, "category_name").equals(q.p("mobile_category_name"))) {
                l.add(p);
            }
        }
        return Reply.json(Catalog.productArray(s, l, q.p("customer_id")));
    }

    /** The group purchases: the main product at the group price, with its bundled products. */
    static Reply groupPurchases(Req q, Shop s) {
        JsonArray a = new JsonArray();
        for (JsonElement e : Shop.arr(s.data, "group_purchases")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject main = Catalog.product(s, Shop.str(g, "product_id"));
            if (main == null || !Catalog.online(main)) {
                continue;
            }
            JsonObject o = Catalog.productJson(s, main, q.p("customer_id"));
            o.addProperty("group_purchase_id", Shop.str(g, "id"));
            if (g.has("title")) {
                o.addProperty("title", Shop.str(g, "title"));
            }
            o.addProperty("price", Shop.yuan(Catalog.groupPriceCents(s, g)));
            JsonArray appends = new JsonArray();
            for (JsonElement x : Shop.arr(g, "append")) {
                JsonObject ap = Catalog.product(s, Shop.str(x.getAsJsonObject(), "product_id"));
                if (ap != null) {
                    JsonObject pj = Catalog.productJson(s, ap, q.p("customer_id"));
                    pj.addProperty("price", Shop.num(x.getAsJsonObject(), "price"));
                    appends.add(pj);
                }
            }
            o.add("append_product_list", appends);
            a.add(o);
        }
        return Reply.json(a);
    }
}
