// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

/** Phone top-up calls (T1-T5, YP25). */
final class TopUpApi {

    private TopUpApi() {
    }

    static void register(Routes r) {
    }
}
