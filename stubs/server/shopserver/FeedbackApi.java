// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

/** Feedback calls (U10, U11, U11b). */
final class FeedbackApi {

    private FeedbackApi() {
    }

    static void register(Routes r) {
    }
}
