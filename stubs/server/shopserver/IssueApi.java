// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

/** Order issue feedback (U12). */
final class IssueApi {

    private IssueApi() {
    }

    static void register(Routes r) {
    }
}
