// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The server's state: the seed data (a fresh copy of data.json, changed in place as stock and
 * sales move) and everything the calls stored. One Shop lives from one reset to the next; the
 * server calls the areas holding its lock.
 */
final class Shop {

    static final String IMAGE_HOST = "https://www.shop.example/";

    final JsonObject data;
    /** When the data was loaded; the seckill rounds and seed orders are placed relative to it. */
    final long loadedAt = System.currentTimeMillis();

    /** Customers by id (seeded from data "customers"; the user area may add more). */
    final Map<String, JsonObject> customers = new LinkedHashMap<>();
    /** Orders in creation order. */
    final List<Order> orders = new ArrayList<>();
    /** Product reviews, newest last. */
    final List<JsonObject> comments = new ArrayList<>();
    /** Service reviews of orders. */
    final List<JsonObject> serviceComments = new ArrayList<>();
    /** Seckill reminders: customerId + "|" + sec_kill_product_id. */
    final Set<String> reminders = new HashSet<>();
    /** Home alert shown to these push tokens / customers already. */
    final Set<String> alertsShown = new HashSet<>();
    /** jyd_coupon_customer_id of coupons spent on orders. */
    final Set<String> usedCoupons = new HashSet<>();
    /** Uploaded files by URL path ("/uploads/..."). */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Download counts of app versions by id. */
    final Map<String, Integer> downloads = new HashMap<>();
    /**
     * Free tables for other areas (e.g. "phone_book_orders", "nineteen_pay_orders"): table name to
     * rows by id.
     */
    final Map<String, Map<String, JsonObject>> tables = new HashMap<>();

    private long seq;

    Shop(JsonObject data) {
        this.data = data;
        for (JsonElement e : arr(data, "customers")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            customers.put(str(c, "id"), c);
        }
        for (JsonElement e : arr(data, "reviews")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            long at = loadedAt + (long) (num(c, "created_offset_minutes") * 60000L);
            c.remove("created_offset_minutes");
            c.addProperty("created_at_str", time(at));
            comments.add(c);
        }
        CartApi.seedOrders(this);
    }

    static JsonObject loadData(File f) {
        try {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + f.getAbsolutePath(), e);
        }
    }

    Map<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<String, JsonObject>());
    }

    /** A new 24-hex id, like the server's object ids. */
    String newId() {
        return String.format("%08x%016x", loadedAt / 1000, ++seq);
    }

    long nextSeq() {
        return ++seq;
    }

    // ---- stores ----

    JsonObject store(String id) {
        for (JsonElement e : arr(data, "stores")) {
            if (str(e.getAsJsonObject(), "_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The store asked for, or the first one when the id is unknown or empty. */
    JsonObject storeOrFirst(String id) {
        JsonObject s = store(id);
        return s != null ? s : arr(data, "stores").get(0).getAsJsonObject();
    }

    JsonObject customer(String id) {
        return id == null ? null : customers.get(id);
    }

    // ---- time ----

    static String time(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(millis));
    }

    static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(millis));
    }

    static String format(String pattern, long millis) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(millis));
    }

    // ---- JSON helpers ----

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsDouble();
        } catch (RuntimeException x) {
            return 0;
        }
    }

    static int integer(JsonObject o, String k) {
        return (int) Math.round(num(o, k));
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** A relative path becomes a full URL on the main host; a full URL stays as it is. */
    static String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return IMAGE_HOST + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** Money in cents to yuan, e.g. 1990 -> 19.9. */
    static double yuan(long cents) {
        return cents / 100.0;
    }

    static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }
}
