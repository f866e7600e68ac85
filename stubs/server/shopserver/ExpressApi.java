// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

/** Parcel trace lookup (the app's EMSQuery). */
final class ExpressApi {

    private ExpressApi() {
    }

    static void register(Routes r) {
    }
}
