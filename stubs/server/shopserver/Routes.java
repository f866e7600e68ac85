// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import java.util.HashMap;
import java.util.Map;

/**
 * The route registry. Each area is a class with a static register(Routes) that adds its paths;
 * a new area adds one line to all(). Routes match on the path only, whatever the host.
 */
final class Routes {

    /** Answers one request; the server calls it holding the Shop lock. */
    interface Handler {
        Reply handle(Req req, Shop shop) throws Exception;
    }

    /** Answers the paths no exact route takes (files, images); null = not mine. */
    interface Fallback {
        Reply handle(Req req, Shop shop) throws Exception;
    }

    private final Map<String, Handler> exact = new HashMap<>();
    private final java.util.List<Fallback> fallbacks = new java.util.ArrayList<>();

    void add(String path, Handler h) {
        if (exact.put(path, h) != null) {
            throw new IllegalStateException("route registered twice: " + path);
        }
    }

    void fallback(Fallback f) {
        fallbacks.add(f);
    }

    Reply dispatch(Req req, Shop shop) throws Exception {
        Handler h = exact.get(req.path);
        if (h == null && req.path.endsWith("/") && req.path.length() > 1) {
            h = exact.get(req.path.substring(0, req.path.length() - 1));
        }
        if (h != null) {
            return h.handle(req, shop);
        }
        for (Fallback f : fallbacks) {
            Reply r = f.handle(req, shop);
            if (r != null) {
                return r;
            }
        }
        return Reply.notFound(req.path);
    }

    /** Every area of the server. Add new areas here, one line each. */
    static Routes all() {
        Routes r = new Routes();
        BootApi.register(r);
        HomeApi.register(r);
        ProductApi.register(r);
        SeckillApi.register(r);
        CartApi.register(r);
        PaymentApi.register(r);
        OrderApi.register(r);
        ReviewApi.register(r);
        UserApi.register(r);
        AddressApi.register(r);
        CouponApi.register(r);
        PointsApi.register(r);
        FeedbackApi.register(r);
        WineApi.register(r);
        GiftApi.register(r);
        ShareCouponApi.register(r);
        IssueApi.register(r);
        YellowPagesApi.register(r);
        ExpressApi.register(r);
        TopUpApi.register(r);
        NewsApi.register(r);
        WebApi.register(r);
        FileApi.register(r);
        return r;
    }
}
