// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

/** Wine library calls (W1-W7). */
final class WineApi {

    private WineApi() {
    }

    static void register(Routes r) {
    }
}
