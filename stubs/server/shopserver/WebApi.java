// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

/** The web pages the app loads in its WebViews. */
final class WebApi {

    private WebApi() {
    }

    static void register(Routes r) {
    }
}
