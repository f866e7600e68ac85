// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonObject;

/** Order issue feedback: a customer's complaint about one of the orders, kept in table "issues". */
final class IssueApi {

    private IssueApi() {
    }

    static void register(Routes r) {
        r.add("/api/v1/feedback/issue", IssueApi::issue);
    }

    /** Takes mobile, content, tags, shop_id, order_id; the order must be the customer's. */
    static Reply issue(Req q, Shop s) {
        Order o = OrderApi.find(s, q.p("order_id"));
        JsonObject c = o == null ? null : s.customer(o.customerId);
        if (o == null || c == null || !Shop.str(c, "mobile").equals(q.p("mobile"))) {
            return Reply.result(422, "fail", "订单不存在");
        }
        if (q.p("content").isEmpty()) {
            return Reply.result(422, "fail", "请输入反馈信息");
        }
        long now = System.currentTimeMillis();
        JsonObject row = new JsonObject();
        String id = s.newId();
        row.addProperty("id", id);
        row.addProperty("order_id", o.id());
        row.addProperty("shop_id", q.p("shop_id"));
        row.addProperty("mobile", q.p("mobile"));
        row.addProperty("content", q.p("content"));
        row.addProperty("tags", q.p("tags"));
        row.addProperty("created_at", Shop.time(now));
        s.table("issues").put(id, row);
        o.note("顾客反馈：" + q.p("content"), now);
        return Reply.result(201, "success", "已收到反馈");
    }
}
