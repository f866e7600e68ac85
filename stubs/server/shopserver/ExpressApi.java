// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Parcel trace lookup (the app's EMSQuery): form fields expCode and expNo, answered from the data's
 * "express_traces" ([{exp_code, exp_no, traces[{AcceptTime, AcceptStation}]}]) as
 * {Success, Traces}; Traces is there (empty) when Success is false.
 */
final class ExpressApi {

    private ExpressApi() {
    }

    static void register(Routes r) {
        r.add("/api/v1/express/traces", ExpressApi::traces);
    }

    static Reply traces(Req q, Shop s) {
        JsonObject o = new JsonObject();
        for (JsonElement e : Shop.arr(s.data, "express_traces")) {
            JsonObject t = e.getAsJsonObject();
            if (Shop.str(t, "exp_code").equalsIgnoreCase(q.p("expCode")) && Shop.str(t, "exp_no").equals(q.p("expNo"))) {
                o.addProperty("Success", true);
                o.add("Traces", Shop.arr(t, "traces").deepCopy());
                return Reply.json(o);
            }
        }
        o.addProperty("Success", false);
        o.addProperty("Reason", q.p("expCode").isEmpty() || q.p("expNo").isEmpty() ? "缺少快递公司或单号" : "暂无轨迹信息");
        o.add("Traces", new JsonArray());
        return Reply.json(o);
    }
}
