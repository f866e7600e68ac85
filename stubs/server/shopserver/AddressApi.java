// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

/** Delivery address calls (A1-A5). */
final class AddressApi {

    private AddressApi() {
    }

    static void register(Routes r) {
    }
}
