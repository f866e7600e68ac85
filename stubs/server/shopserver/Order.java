// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored order: {@link #json} is the shape the app's model.Order reads; the rest is what the
 * server keeps for itself (owner, what was spent, the track).
 */
final class Order {

    final JsonObject json;
    final String customerId;
    final String storeId;
    final long createdAt;
    /** The order lines (ProductInPrePay shape). */
    final List<JsonObject> lines;
    /** For each line, the sec_kill_product_id it was sold under, or null. */
    final List<String> seckillIds;
    /** The jyd_coupon_customer_id spent on it, or "". */
    String couponId = "";
    int useintegral;
    /** The state a refund request left, to go back to when the customer accepts a refusal. */
    String stateBeforeRefund;
    /** Set once the payment is confirmed by the payment channel (never happens here). */
    boolean paid;
    int reminders;
    final List<JsonObject> track = new ArrayList<>();

    Order(JsonObject json, String customerId, String storeId, long createdAt, List<JsonObject> lines, List<String> seckillIds) {
        this.json = json;
        this.customerId = customerId;
        this.storeId = storeId;
        this.createdAt = createdAt;
        this.lines = lines;
        this.seckillIds = seckillIds;
        JsonArray goods = new JsonArray();
        for (JsonObject l : lines) {
            goods.add(l);
        }
        json.add("ordergoods", goods);
    }

    String id() {
        return Shop.str(json, "id");
    }

    String state() {
        return Shop.str(json, "workflow_state");
    }

    /** Moves the order to a new state and notes it in the track. */
    void setState(String state, String remark, long now) {
        json.addProperty("workflow_state", state);
        if ("completed".equals(state)) {
            json.add("ordergoodcompleteds", json.get("ordergoods").deepCopy());
        }
        note(remark, now);
    }

    void note(String remark, long now) {
        JsonObject t = new JsonObject();
        t.addProperty("created_at", Shop.time(now));
        t.addProperty("remarks", remark);
        track.add(t);
    }
}
