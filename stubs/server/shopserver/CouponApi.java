// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

/** Coupon and gift-ticket calls (K1, K2, K5, K6). */
final class CouponApi {

    private CouponApi() {
    }

    static void register(Routes r) {
    }
}
