// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Boot, city/store and app calls (the APK file itself is served by FileApi). */
final class BootApi {

    private BootApi() {
    }

    static void register(Routes r) {
        r.add("/api/v1/city/current_city", BootApi::currentCity);
        r.add("/api/v1/product/splash_screen", BootApi::splashScreen);
        r.add("/api/v1/common/nation_pwd", BootApi::nationPwd);
        r.add("/api/v1/city/current_list", BootApi::currentList);
        r.add("/api/v1/city/all_list", BootApi::allList);
        r.add("/api/v1/user/shop", BootApi::nearestShops);
        r.add("/api/v1/city/telephone_info", BootApi::telephoneInfo);
        r.add("/api/v2/app_upgrade/app_upgrade_detection", BootApi::upgradeDetection);
        r.add("/api/v2/app_upgrade/update_app_download_count", BootApi::downloadCount);
    }

    /** A store as the app's City reads it ({_id, city}, plus where it is). */
    static JsonObject cityJson(JsonObject store) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"_id", "city", "province", "district"}) {
            o.addProperty(k, Shop.str(store, k));
        }
        return o;
    }

    private static List<JsonObject> stores(Shop s) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : Shop.arr(s.data, "stores")) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    /** The store serving a place: same district, else same city, else same province; else {}. */
    static Reply currentCity(Req q, Shop s) {
        String province = q.p("province");
        String city = q.p("city");
        String district = q.p("district");
        JsonObject best = null;
        int bestScore = 0;
        for (JsonObject st : stores(s)) {
            int score = 0;
            if (!province.isEmpty() && province.equals(Shop.str(st, "province"))) {
                score = 1;
                if (!city.isEmpty() && city.equals(Shop.str(st, "city"))) {
                    score = 2;
                    if (!district.isEmpty() && district.equals(Shop.str(st, "district"))) {
                        score = 3;
                    }
                }
            }
            if (score > bestScore) {
                best = st;
                bestScore = score;
            }
        }
        return Reply.json(best == null ? new JsonObject() : cityJson(best));
    }

    /** The splash screens of a store (those without a store list are for every store). */
    static Reply splashScreen(Req q, Shop s) {
        String store = q.p("userinfo_id");
        JsonArray a = new JsonArray();
        for (JsonElement e : Shop.arr(s.data, "splash_screens")) {
            JsonObject sp = e.getAsJsonObject();
            boolean forStore = !sp.has("userinfo_ids");
            for (JsonElement id : Shop.arr(sp, "userinfo_ids")) {
                forStore |= id.getAsString().equals(store);
            }
            if (forStore) {
                JsonObject o = new JsonObject();
                o.addProperty("img", Shop.str(sp, "img"));
                o.addProperty("seconds", Shop.str(sp, "seconds"));
                a.add(o);
            }
        }
        return Reply.json(a);
    }

    /** The nation password as a JSON string (the app strips the quotes). */
    static Reply nationPwd(Req q, Shop s) {
        return Reply.text("\"" + Shop.str(s.data, "nation_password") + "\"");
    }

    /** The stores of the current store's province. */
    static Reply currentList(Req q, Shop s) {
        JsonObject cur = s.storeOrFirst(q.p("userinfo_id"));
        JsonArray a = new JsonArray();
        for (JsonObject st : stores(s)) {
            if (Shop.str(st, "province").equals(Shop.str(cur, "province"))) {
                a.add(cityJson(st));
            }
        }
        return Reply.json(a);
    }

    /**
     * Every store's city. The app sends its current store id as "name"
     * (DataProxy.getAllCities(l_shopId)), so the list is not narrowed by it.
     */
    static Reply allList(Req q, Shop s) {
        JsonArray a = new JsonArray();
        for (JsonObject st : stores(s)) {
            a.add(cityJson(st));
        }
        return Reply.json(a);
    }

    /** The stores nearest to lat/lng first, as the app's Userinfo reads them. */
    static Reply nearestShops(Req q, Shop s) {
        final double lat = parse(q.p("lat"));
        final double lng = parse(q.p("lng"));
        List<JsonObject> l = stores(s);
        l.sort(Comparator.comparingDouble((JsonObject st) -> km(lat, lng, Shop.num(st, "lat"), Shop.num(st, "lng"))));
        JsonArray a = new JsonArray();
        for (JsonObject st : l) {
            JsonObject o = userinfoJson(st);
            o.addProperty("pdistance", String.format("%.2f", km(lat, lng, Shop.num(st, "lat"), Shop.num(st, "lng"))));
            a.add(o);
        }
        return Reply.json(a);
    }

    /** A store as the app's Userinfo reads it. */
    static JsonObject userinfoJson(JsonObject st) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Shop.str(st, "_id"));
        for (String k : new String[]{"shopname", "lowestprice", "fright", "fright_time", "night_time", "start_business",
                "end_business", "h_lowestprice", "h_fright", "work_24", "help_telephone"}) {
            o.addProperty(k, Shop.str(st, k));
        }
        return o;
    }

    /** The store's and the nation's service numbers. */
    static Reply telephoneInfo(Req q, Shop s) {
        JsonObject st = s.storeOrFirst(q.p("userinfo_id"));
        JsonObject o = new JsonObject();
        o.addProperty("city_telephone", Shop.str(st, "city_telephone"));
        o.addProperty("national_telephone", Shop.str(s.data, "national_telephone"));
        return Reply.json(o);
    }

    /**
     * The newest version for the os and app type. When it is not newer than the caller's
     * version_code, upgrade_content says so (the app shows it as a toast).
     */
    static Reply upgradeDetection(Req q, Shop s) {
        String os = q.p("os").isEmpty() ? "ANDROID" : q.p("os");
        String type = q.p("app_type").isEmpty() ? "CUSTOMER" : q.p("app_type");
        JsonObject newest = null;
        for (JsonElement e : Shop.arr(s.data, "app_versions")) {
            JsonObject v = e.getAsJsonObject();
            if (os.equalsIgnoreCase(Shop.str(v, "os")) && type.equalsIgnoreCase(Shop.str(v, "app_type"))
                    && (newest == null || Shop.integer(v, "version_code") > Shop.integer(newest, "version_code"))) {
                newest = v;
            }
        }
        if (newest == null) {
            return Reply.json(new JsonObject());
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", Shop.str(newest, "id"));
        o.addProperty("version", Shop.str(newest, "version"));
        o.addProperty("version_code", Shop.integer(newest, "version_code"));
        o.addProperty("app_url", Shop.url(Shop.str(newest, "app_url")));
        o.addProperty("is_must", Shop.bool(newest, "is_must"));
        boolean newer = Shop.integer(newest, "version_code") > q.intParam("version_code", 0);
        o.addProperty("upgrade_content", newer ? Shop.str(newest, "upgrade_content") : "当前已是最新版本");
        return Reply.json(o);
    }

    /** Counts a download of a version. */
    static Reply downloadCount(Req q, Shop s) {
        String id = q.p("id");
        int n = s.downloads.getOrDefault(id, 0) + 1;
        s.downloads.put(id, n);
        JsonObject o = new JsonObject();
        o.addProperty("flag", "1");
        o.addProperty("download_count", n);
        return Reply.json(o);
    }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180;
        double a = Math.sin((lat2 - lat1) * r / 2);
        double b = Math.sin((lng2 - lng1) * r / 2);
        double h = a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b;
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
