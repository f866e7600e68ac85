// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

/** Gift bag calls (G1-G7). */
final class GiftApi {

    private GiftApi() {
    }

    static void register(Routes r) {
    }
}
