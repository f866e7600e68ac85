// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonObject;

/**
 * Feedback calls: the form's tags and contacts from the data ("feedback"), and the
 * feedback itself, kept in the table "feedbacks".
 */
final class FeedbackApi {

    private FeedbackApi() {
    }

    static void register(Routes r) {
        r.add("/api/v1/feedback/feedback_init", FeedbackApi::init);
        r.add("/api/v1/feedback/feedback", FeedbackApi::feedback);
    }

    /** The form's {qq, email, tags}. */
    static Reply init(Req q, Shop s) {
        JsonObject f = Shop.obj(s.data, "feedback");
        return Reply.json(f == null ? new JsonObject() : f.deepCopy());
    }

    /** Stores the feedback, with a customer_id or without; an empty text is refused. */
    static Reply feedback(Req q, Shop s) {
        if (q.p("content").isEmpty()) {
            return Reply.result(422, "fail", "请输入反馈信息");
        }
        JsonObject f = new JsonObject();
        String id = s.newId();
        f.addProperty("id", id);
        f.addProperty("mobile", q.p("mobile"));
        f.addProperty("content", q.p("content"));
        f.addProperty("tags", q.p("tags"));
        f.addProperty("customer_id", q.p("customer_id"));
        f.addProperty("created_at", Shop.time(System.currentTimeMillis()));
        s.table("feedbacks").put(id, f);
        return Reply.result(201, "success", null);
    }
}
