// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

/** News comment calls (N1-N6). */
final class NewsApi {

    private NewsApi() {
    }

    static void register(Routes r) {
    }
}
