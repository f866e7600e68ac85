// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The web pages the app loads in its WebViews: the pages of the data's "web_pages" ({path, title,
 * body}, e.g. help, news and activity pages) and a product page at /app/product?product_id=, the
 * link the pages use for a product. Any of the app's hosts serves them.
 */
final class WebApi {

    private WebApi() {
    }

    static void register(Routes r) {
        r.add("/app/product", WebApi::product);
        r.fallback(WebApi::page);
    }

    static Reply page(Req q, Shop s) {
        if (!"GET".equals(q.method) && !"HEAD".equals(q.method)) {
            return null;
        }
        for (JsonElement e : Shop.arr(s.data, "web_pages")) {
            JsonObject p = e.getAsJsonObject();
            if (Shop.str(p, "path").equals(q.path)) {
                return html(Shop.str(p, "title"), Shop.str(p, "body"));
            }
        }
        return null;
    }

    /** A product's page: picture, name, specification and price. */
    static Reply product(Req q, Shop s) {
        JsonObject p = Catalog.product(s, q.p("product_id"));
        if (p == null) {
            return new Reply(404, "text/html; charset=utf-8",
                    page("商品不存在", "<p>该商品不存在或已下架。</p>").getBytes(StandardCharsets.UTF_8));
        }
        String body = "<img src=\"" + Shop.url(Shop.str(p, "pic")) + "\" width=\"100%\"/>"
                + "<p>" + Shop.str(p, "specification") + "</p>"
                + "<p>￥" + String.format("%.2f", Shop.yuan(Catalog.priceCents(s, p, System.currentTimeMillis()))) + "</p>";
        return html(Shop.str(p, "title"), body);
    }

    private static Reply html(String title, String body) {
        return new Reply(200, "text/html; charset=utf-8", page(title, body).getBytes(StandardCharsets.UTF_8));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title></head>\n<body><h1>" + title + "</h1>\n" + body + "\n</body></html>\n";
    }
}
