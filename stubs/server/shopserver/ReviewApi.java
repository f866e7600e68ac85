// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Product reviews: the reviews of a product by level, one review, the products of a
 * completed order to review, the order's service review, a product review with pictures, and the
 * products still waiting for a review.
 */
final class ReviewApi {

    private ReviewApi() {
    }

    static final int PAGE_SIZE = 10;

    static void register(Routes r) {
        r.add("/api/v1/productComment/comment_list", ReviewApi::commentList);
        r.add("/api/v1/productComment/product_comment_show", ReviewApi::show);
        r.add("/api/v1/productComment/product_list", ReviewApi::orderProducts);
        r.add("/api/v1/productComment/service_comment", ReviewApi::serviceComment);
        r.add("/api/v1/productComment/comment", ReviewApi::comment);
        r.add("/api/v1/productComment/wait_comment_product_list", ReviewApi::waitList);
    }

    /** A product's reviews, newest first. */
    static List<JsonObject> commentsOf(Shop s, String productId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : s.comments) {
            if (Shop.str(c, "product_id").equals(productId)) {
                l.add(c);
            }
        }
        l.sort((a, b) -> Shop.str(b, "created_at_str").compareTo(Shop.str(a, "created_at_str")));
        return l;
    }

    /** Level 0 all, 1 good (4-5 stars), 2 middle (3), 3 bad (1-2), 4 with pictures. */
    private static boolean atLevel(JsonObject c, int level) {
        int star = Shop.integer(c, "star");
        switch (level) {
            case 1:
                return star >= 4;
            case 2:
                return star == 3;
            case 3:
                return star <= 2;
            case 4:
                return Shop.arr(c, "pic_path").size() > 0;
            default:
                return true;
        }
    }

    /** The counts per level and one page of the level's reviews (level 4 included). */
    static Reply commentList(Req q, Shop s) {
        List<JsonObject> all = commentsOf(s, q.p("product_id"));
        int level = q.intParam("level", 0);
        int[] counts = new int[5];
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject c : all) {
            for (int i = 0; i < 5; i++) {
                counts[i] += atLevel(c, i) ? 1 : 0;
            }
            if (atLevel(c, level)) {
                chosen.add(c);
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("whole", counts[0]);
        count.addProperty("good", counts[1]);
        count.addProperty("middle", counts[2]);
        count.addProperty("bad", counts[3]);
        count.addProperty("picture", counts[4]);
        JsonObject o = new JsonObject();
        o.add("comment_count", count);
        o.add("comment_list", Shop.toArray(Shop.page(chosen, Math.max(1, q.intParam("page", 1)), PAGE_SIZE)));
        return Reply.json(o);
    }

    /** One review, flag 1; flag 0 when there is no such review (or no id was sent). */
    static Reply show(Req q, Shop s) {
        JsonObject o = new JsonObject();
        for (JsonObject c : s.comments) {
            if (Shop.str(c, "id").equals(q.p("comment_id"))) {
                o.addProperty("flag", 1);
                o.add("comment", c);
                return Reply.json(o);
            }
        }
        o.addProperty("flag", 0);
        o.addProperty("msg", "评论不存在");
        return Reply.json(o);
    }

    private static JsonObject reviewOf(Shop s, String orderId, String productId) {
        for (JsonObject c : s.comments) {
            if (Shop.str(c, "order_completed_id").equals(orderId) && Shop.str(c, "product_id").equals(productId)) {
                return c;
            }
        }
        return null;
    }

    /** The distinct product ids of an order's lines, in order. */
    private static Set<String> productIds(Order o) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject l : o.lines) {
            ids.add(Shop.str(l, "product_id"));
        }
        return ids;
    }

    /** The products of a completed order, each with its review if written. */
    static Reply orderProducts(Req q, Shop s) {
        Order o = OrderApi.find(s, q.p("order_completed_id"));
        if (o == null) {
            return Reply.notFound("order " + q.p("order_completed_id"));
        }
        JsonArray goods = new JsonArray();
        for (String pid : productIds(o)) {
            JsonObject p = Catalog.product(s, pid);
            JsonObject c = reviewOf(s, o.id(), pid);
            JsonObject g = new JsonObject();
            g.addProperty("product_id", pid);
            g.addProperty("title", Shop.str(p, "title"));
            g.addProperty("avatar_url", Shop.url(Shop.str(p, "pic")));
            g.addProperty("is_comment", c == null ? 0 : 1);
            g.addProperty("comment_id", c == null ? "" : Shop.str(c, "id"));
            goods.add(g);
        }
        JsonObject r = new JsonObject();
        r.addProperty("order_comment_state", Shop.integer(o.json, "is_comment"));
        r.add("order_goods", goods);
        return Reply.json(r);
    }

    /** A completed order of the customer (any customer when none is given), or null. */
    private static Order completed(Shop s, String orderId, String customer) {
        Order o = OrderApi.find(s, orderId);
        if (o == null || !"completed".equals(o.state()) || (!customer.isEmpty() && !customer.equals(o.customerId))) {
            return null;
        }
        return o;
    }

    private static int stars(Req q, String name) {
        return Math.max(1, Math.min(5, (int) Math.round(parse(q.p(name)))));
    }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 5;
        }
    }

    /** The service review of a completed order (once). */
    static Reply serviceComment(Req q, Shop s) {
        Order o = completed(s, q.p("order_completed_id"), q.p("customer_id"));
        if (o == null) {
            return Reply.flag("0", "订单不存在或未完成");
        }
        if (Shop.integer(o.json, "is_comment") == 1) {
            return Reply.flag("0", "该订单已评价");
        }
        JsonObject c = new JsonObject();
        c.addProperty("order_completed_id", o.id());
        c.addProperty("customer_id", o.customerId);
        c.addProperty("product_star", stars(q, "product_star"));
        c.addProperty("distribution_star", stars(q, "distribution_star"));
        c.addProperty("service_star", stars(q, "service_star"));
        c.addProperty("created_at", Shop.time(System.currentTimeMillis()));
        s.serviceComments.add(c);
        o.json.addProperty("is_comment", 1);
        o.note("顾客已评价", System.currentTimeMillis());
        return Reply.flag("1", "评价成功");
    }

    /** The name shown on a review: nick name, else the masked mobile. */
    private static String shownName(JsonObject customer) {
        String nick = Shop.str(customer, "nick_name");
        String mobile = Shop.str(customer, "mobile");
        if (!nick.isEmpty()) {
            return nick;
        }
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : "匿名用户";
    }

    /**
     * A product review of a completed order, with pictures (multipart "pic_path" files). The
     * call carries Basic authorization with the data's api_user:api_password.
     */
    static Reply comment(Req q, Shop s) {
        String auth = "Basic " + Base64.getEncoder().encodeToString(
                (Shop.str(s.data, "api_user") + ":" + Shop.str(s.data, "api_password")).getBytes(StandardCharsets.UTF_8));
        if (!auth.equals(q.header("Authorization"))) {
            return Reply.json(401, flagObj("0", "未授权"));
        }
        String pid = q.p("product_id");
        Order o = completed(s, q.p("order_completed_id"), q.p("customer_id"));
        if (o == null || !productIds(o).contains(pid)) {
            return Reply.flag("0", "订单不存在或未完成");
        }
        if (reviewOf(s, o.id(), pid) != null) {
            return Reply.flag("0", "该商品已评价");
        }
        if (q.p("content").isEmpty()) {
            return Reply.flag("0", "请填写评价内容");
        }
        long now = System.currentTimeMillis();
        JsonObject customer = s.customer(o.customerId);
        JsonObject p = Catalog.product(s, pid);
        JsonObject c = new JsonObject();
        String id = s.newId();
        c.addProperty("id", id);
        c.addProperty("product_id", pid);
        c.addProperty("order_completed_id", o.id());
        c.addProperty("customer_id", o.customerId);
        c.addProperty("name", shownName(customer));
        c.addProperty("avatar_url", Shop.url(Shop.str(customer, "avatar_url")));
        c.addProperty("star", stars(q, "star"));
        c.addProperty("content", q.p("content"));
        c.addProperty("specification", Shop.str(p, "specification"));
        c.addProperty("order_completed_time", Shop.str(o.json, "created_at"));
        c.addProperty("created_at_str", Shop.time(now));
        c.addProperty("check_status", 1);
        JsonArray pics = new JsonArray();
        int n = 0;
        for (Req.Upload f : q.files) {
            if (!f.field.startsWith("pic_path")) {
                continue;
            }
            String name = f.filename.contains(".") ? f.filename.substring(f.filename.lastIndexOf('.')) : ".jpg";
            String path = "/uploads/comments/" + id + "_" + (++n) + name.toLowerCase();
            s.uploads.put(path, f.bytes);
            pics.add(Shop.url(path));
        }
        c.add("pic_path", pics);
        c.add("pic_thumb_path", pics.deepCopy());
        s.comments.add(c);
        return Reply.flag("1", "评价成功");
    }

    private static JsonObject flagObj(String flag, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        o.addProperty("msg", msg);
        return o;
    }

    /** The products of the customer's completed orders, newest order first, with is_comment. */
    static Reply waitList(Req q, Shop s) {
        String customer = q.p("customer_id");
        List<JsonObject> l = new ArrayList<>();
        for (int i = s.orders.size() - 1; i >= 0; i--) {
            Order o = s.orders.get(i);
            if (!o.customerId.equals(customer) || !"completed".equals(o.state())) {
                continue;
            }
            for (String pid : productIds(o)) {
                JsonObject p = Catalog.product(s, pid);
                JsonObject w = new JsonObject();
                w.addProperty("product_id", pid);
                w.addProperty("title", Shop.str(p, "title"));
                w.addProperty("specification", Shop.str(p, "specification"));
                w.addProperty("category_name", Shop.str(p, "category_name"));
                w.addProperty("avatar_url", Shop.url(Shop.str(p, "pic")));
                w.addProperty("user_info_id", o.storeId);
                w.addProperty("order_completed_id", o.id());
                w.addProperty("buy_time", Shop.str(o.json, "created_at"));
                w.addProperty("is_comment", reviewOf(s, o.id(), pid) == null ? 0 : 1);
                l.add(w);
            }
        }
        return Reply.json(Shop.toArray(Shop.page(l, Math.max(1, q.intParam("page", 1)), PAGE_SIZE)));
    }
}
