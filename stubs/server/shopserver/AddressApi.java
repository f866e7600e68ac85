// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Delivery address calls. A customer's addresses live in the customer's entry under
 * "addresses", the default one first.
 */
final class AddressApi {

    private AddressApi() {
    }

    static void register(Routes r) {
        r.add("/api/v1/customer/selectAddress", AddressApi::list);
        r.add("/api/v1/customer/addAddress", (q, s) -> save(q, s, true));
        r.add("/api/v1/customer/updateAddress", (q, s) -> save(q, s, false));
        r.add("/api/v1/customer/setDefaultAddress", AddressApi::setDefault);
        r.add("/api/v1/customer/deleteAddress", AddressApi::delete);
    }

    static JsonArray addresses(JsonObject c) {
        if (!c.has("addresses") || !c.get("addresses").isJsonArray()) {
            c.add("addresses", new JsonArray());
        }
        return c.getAsJsonArray("addresses");
    }

    private static int indexOf(JsonArray l, String id) {
        for (int i = 0; i < l.size(); i++) {
            if (Shop.str(l.get(i).getAsJsonObject(), "id").equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /** The addresses of the customer with this mobile number, default first. */
    static Reply list(Req q, Shop s) {
        JsonObject c = UserApi.byMobile(s, q.p("mobile"));
        return Reply.json(c == null ? new JsonArray() : addresses(c).deepCopy());
    }

    /**
     * Adding and updating: the address JSON needs a receiver, a valid receiver mobile, the
     * place and its position. A customer's first address becomes the default.
     */
    static Reply save(Req q, Shop s, boolean add) {
        JsonObject c = UserApi.byMobile(s, q.p("mobile"));
        if (c == null) {
            return Reply.result(404, "fail", "用户不存在");
        }
        JsonObject a;
        try {
            a = JsonParser.parseString(q.p("address")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.result(422, "fail", "地址格式错误");
        }
        if (Shop.str(a, "name").trim().isEmpty() || Shop.str(a, "details").trim().isEmpty()
                || !UserApi.mobileOk(Shop.str(a, "mobile"))) {
            return Reply.result(422, "fail", "请完善收货人、电话和地址");
        }
        if (Shop.num(a, "lat") == 0 || Shop.num(a, "lng") == 0) {
            return Reply.result(422, "fail", "地址没有位置");
        }
        JsonArray l = addresses(c);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"name", "sex", "mobile", "city", "details", "house_number", "shop_id"}) {
            o.addProperty(k, Shop.str(a, k));
        }
        o.addProperty("lat", Shop.num(a, "lat"));
        o.addProperty("lng", Shop.num(a, "lng"));
        if (add) {
            String id = s.newId();
            JsonObject n = new JsonObject();
            n.addProperty("id", id);
            for (java.util.Map.Entry<String, JsonElement> e : o.entrySet()) {
                n.add(e.getKey(), e.getValue());
            }
            l.add(n);
            JsonObject r = new JsonObject();
            r.addProperty("result", "success");
            r.addProperty("id", id);
            return Reply.json(201, r);
        }
        int i = indexOf(l, q.p("addressId"));
        if (i < 0) {
            return Reply.result(404, "fail", "地址不存在");
        }
        for (java.util.Map.Entry<String, JsonElement> e : o.entrySet()) {
            l.get(i).getAsJsonObject().add(e.getKey(), e.getValue());
        }
        return Reply.result(200, "success", null);
    }

    /** Moves the address to the front, making it the default. */
    static Reply setDefault(Req q, Shop s) {
        JsonObject c = UserApi.byMobile(s, q.p("mobile"));
        JsonArray l = c == null ? new JsonArray() : addresses(c);
        int i = indexOf(l, q.p("addressId"));
        JsonObject o = new JsonObject();
        if (i >= 0) {
            JsonElement a = l.remove(i);
            JsonArray n = new JsonArray();
            n.add(a);
            n.addAll(l);
            c.add("addresses", n);
        }
        o.addProperty("success", i >= 0);
        return Reply.json(o);
    }

    /** Deletes the address. */
    static Reply delete(Req q, Shop s) {
        JsonObject c = UserApi.byMobile(s, q.p("mobile"));
        JsonArray l = c == null ? new JsonArray() : addresses(c);
        int i = indexOf(l, q.p("addressId"));
        if (i < 0) {
            return Reply.result(404, "fail", "地址不存在");
        }
        l.remove(i);
        return Reply.result(200, "success", null);
    }
}
