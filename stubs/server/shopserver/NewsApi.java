// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * News comment calls. The data's "news" holds the announcements, their comments and the
 * replies to those; new comments and replies go to the tables "news_comments" and "news_replies".
 * A like is kept as the customer's id in the row's "hit_customer_ids".
 */
final class NewsApi {

    private static final String COMMENTS = "news_comments";
    private static final String REPLIES = "news_replies";
    /** Marks that the data's comments and replies were copied into the tables once for this Shop. */
    private static final String SEEDED = "news_seeded";
    private static final int PAGE_SIZE = 10;

    private NewsApi() {
    }

    static void register(Routes r) {
        r.add("/api/v1/announcement/comment_list", NewsApi::commentList);
        r.add("/api/v1/announcement/add_comment", NewsApi::addComment);
        r.add("/api/v1/announcement/comment_hit", NewsApi::commentHit);
        r.add("/api/v1/announcement/comment_reply_list", NewsApi::replyList);
        r.add("/api/v1/announcement/comment_reply", NewsApi::reply);
        r.add("/api/v1/announcement/reply_hit", NewsApi::replyHit);
    }

    private static JsonObject news(Shop s) {
        JsonObject n = Shop.obj(s.data, "news");
        return n == null ? new JsonObject() : n;
    }

    private static void seed(Shop s) {
        if (s.tables.containsKey(SEEDED)) {
            return;
        }
        s.table(SEEDED);
        copy(s, Shop.arr(news(s), "comments"), s.table(COMMENTS));
        copy(s, Shop.arr(news(s), "replies"), s.table(REPLIES));
    }

    private static void copy(Shop s, JsonArray from, Map<String, JsonObject> to) {
        for (JsonElement e : from) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("created_at", s.loadedAt + (long) (Shop.num(o, "created_offset_minutes") * 60000L));
            o.remove("created_offset_minutes");
            to.put(Shop.str(o, "id"), o);
        }
    }

    static Map<String, JsonObject> comments(Shop s) {
        seed(s);
        return s.table(COMMENTS);
    }

    static Map<String, JsonObject> replies(Shop s) {
        seed(s);
        return s.table(REPLIES);
    }

    static JsonObject announcement(Shop s, String id) {
        for (JsonElement e : Shop.arr(news(s), "announcements")) {
            if (Shop.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The name shown for a customer: the nickname, else the mobile with its middle hidden. */
    private static String name(JsonObject c) {
        String nick = Shop.str(c, "nick_name");
        if (!nick.isEmpty()) {
            return nick;
        }
        String m = Shop.str(c, "mobile");
        return m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m;
    }

    private static int count(JsonObject row, String key, String value) {
        int n = 0;
        for (JsonElement e : Shop.arr(row, key)) {
            if (e.getAsString().equals(value)) {
                n++;
            }
        }
        return n;
    }

    /**
     * A comment or reply as the app reads it (CommentList fields, counts as text). The calls that
     * list them name no customer, so is_hits_flag is "0".
     */
    private static JsonObject rowJson(Shop s, JsonObject row) {
        JsonObject c = s.customer(Shop.str(row, "customer_id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", Shop.str(row, "id"));
        o.addProperty("customer_id", Shop.str(row, "customer_id"));
        o.addProperty("avatar_url", Shop.url(Shop.str(c, "avatar_url")));
        o.addProperty("name", name(c));
        o.addProperty("created_at_str", Shop.time(row.get("created_at").getAsLong()));
        o.addProperty("content", Shop.str(row, "content"));
        o.addProperty("hits", String.valueOf(Shop.arr(row, "hit_customer_ids").size()));
        o.addProperty("is_hits_flag", "0");
        return o;
    }

    private static List<JsonObject> repliesOf(Shop s, String commentId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : replies(s).values()) {
            if (Shop.str(r, "comment_id").equals(commentId)) {
                l.add(r);
            }
        }
        Collections.sort(l, (a, b) -> Long.compare(a.get("created_at").getAsLong(), b.get("created_at").getAsLong()));
        return l;
    }

    /**
     * One page of an announcement's comments, by likes (sort_type hits) or newest first.
     */
    static Reply commentList(Req q, Shop s) {
        String announcement = q.p("announcement_id");
        final boolean byHits = "hits".equals(q.p("sort_type"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : comments(s).values()) {
            if (Shop.str(c, "announcement_id").equals(announcement)) {
                l.add(c);
            }
        }
        Collections.sort(l, (a, b) -> {
            int d = byHits ? Integer.compare(Shop.arr(b, "hit_customer_ids").size(), Shop.arr(a, "hit_customer_ids").size()) : 0;
            return d != 0 ? d : Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong());
        });
        JsonArray a = new JsonArray();
        for (JsonObject c : Shop.page(l, q.intParam("page", 1), PAGE_SIZE)) {
            JsonObject o = rowJson(s, c);
            o.addProperty("reply_count", String.valueOf(repliesOf(s, Shop.str(c, "id")).size()));
            a.add(o);
        }
        return Reply.json(a);
    }

    /** A new comment or reply row; null when the customer is unknown or the text is empty. */
    private static JsonObject newRow(Req q, Shop s) {
        String customer = q.p("customer_id");
        String content = q.p("content");
        if (s.customer(customer) == null || content.isEmpty()) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", s.newId());
        o.addProperty("customer_id", customer);
        o.addProperty("content", content);
        o.add("hit_customer_ids", new JsonArray());
        o.addProperty("created_at", System.currentTimeMillis());
        return o;
    }

    /** A comment on an announcement. */
    static Reply addComment(Req q, Shop s) {
        String announcement = q.p("announcement_id");
        if (announcement(s, announcement) == null) {
            return Reply.flag("0", "文章不存在");
        }
        JsonObject o = newRow(q, s);
        if (o == null) {
            return Reply.flag("0", s.customer(q.p("customer_id")) == null ? "请先登录" : "评论内容不能为空");
        }
        o.addProperty("announcement_id", announcement);
        comments(s).put(Shop.str(o, "id"), o);
        return Reply.flag("1", "评论成功");
    }

    /** Adds the customer's like to a row once; "1" when added. */
    private static Reply like(Shop s, JsonObject row, String customer) {
        if (row == null) {
            return Reply.flag("0", "评论不存在");
        }
        if (s.customer(customer) == null) {
            return Reply.flag("0", "请先登录");
        }
        if (count(row, "hit_customer_ids", customer) > 0) {
            return Reply.flag("0", "您已经点过赞了");
        }
        row.getAsJsonArray("hit_customer_ids").add(customer);
        return Reply.flag("1", "点赞成功");
    }

    /** A like on a comment. */
    static Reply commentHit(Req q, Shop s) {
        return like(s, comments(s).get(q.p("comment_id")), q.p("customer_id"));
    }

    /** The replies of a comment, oldest first, and the customers who liked the comment. */
    static Reply replyList(Req q, Shop s) {
        String id = q.p("announcement_comment_id");
        JsonObject comment = comments(s).get(id);
        if (comment == null) {
            return Reply.notFound("comment " + id);
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : repliesOf(s, id)) {
            JsonObject o = rowJson(s, r);
            o.addProperty("reply_count", "0");
            list.add(o);
        }
        JsonArray hitters = new JsonArray();
        for (JsonElement e : Shop.arr(comment, "hit_customer_ids")) {
            JsonObject h = new JsonObject();
            h.addProperty("avatar_url", Shop.url(Shop.str(s.customer(e.getAsString()), "avatar_url")));
            hitters.add(h);
        }
        JsonObject o = new JsonObject();
        o.add("announcement_reply_list", list);
        o.add("hit_customer_info", hitters);
        return Reply.json(o);
    }

    /** A reply to a comment. */
    static Reply reply(Req q, Shop s) {
        String id = q.p("announcement_comment_id");
        if (comments(s).get(id) == null) {
            return Reply.flag("0", "评论不存在");
        }
        JsonObject o = newRow(q, s);
        if (o == null) {
            return Reply.flag("0", s.customer(q.p("customer_id")) == null ? "请先登录" : "回复内容不能为空");
        }
        o.addProperty("comment_id", id);
        replies(s).put(Shop.str(o, "id"), o);
        return Reply.flag("1", "回复成功");
    }

    /** Likes a reply, or takes the customer's like back. */
    static Reply replyHit(Req q, Shop s) {
        JsonObject row = replies(s).get(q.p("reply_id"));
        String customer = q.p("customer_id");
        if (row == null) {
            return Reply.flag("0", "回复不存在");
        }
        if (s.customer(customer) == null) {
            return Reply.flag("0", "请先登录");
        }
        JsonArray hits = row.getAsJsonArray("hit_customer_ids");
        for (int i = 0; i < hits.size(); i++) {
            if (hits.get(i).getAsString().equals(customer)) {
                hits.remove(i);
                return Reply.flag("1", "已取消");
            }
        }
        hits.add(customer);
        return Reply.flag("1", "点赞成功");
    }
}
