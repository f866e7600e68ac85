// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

/** Customer login and profile calls (U1-U9). */
final class UserApi {

    private UserApi() {
    }

    static void register(Routes r) {
    }
}
