// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

/** Share-coupon calls after payment (K3, K4). */
final class ShareCouponApi {

    private ShareCouponApi() {
    }

    static void register(Routes r) {
    }
}
