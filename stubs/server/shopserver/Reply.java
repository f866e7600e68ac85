// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One answer: HTTP status, content type, body bytes and extra headers. */
final class Reply {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int status;
    final String type;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    static Reply json(JsonElement e) {
        return json(200, e);
    }

    static Reply json(int status, JsonElement e) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    static Reply text(String s) {
        return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Reply bytes(String type, byte[] b) {
        return new Reply(200, type, b);
    }

    /** {"flag": flag, "msg": msg} with flag as a string, the way the app reads it. */
    static Reply flag(String flag, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        o.addProperty("msg", msg);
        return json(o);
    }

    /** {"result": result}. */
    static Reply result(int status, String result, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        if (msg != null) {
            o.addProperty("msg", msg);
        }
        return json(status, o);
    }

    static Reply notFound(String what) {
        JsonObject o = new JsonObject();
        o.addProperty("error", "not found");
        o.addProperty("path", what);
        return json(404, o);
    }

    Reply header(String k, String v) {
        headers.put(k, v);
        return this;
    }
}
