// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

/** Points and referral calls (I1-I4). */
final class PointsApi {

    private PointsApi() {
    }

    static void register(Routes r) {
    }
}
