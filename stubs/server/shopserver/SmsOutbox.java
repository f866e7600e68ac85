// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The text messages the server would send through its SMS gateway (e.g. the wine library's reset
 * code, W4). No gateway exists here, so they are kept in this outbox, where a person or a test reads
 * them as the phone's owner would.
 */
public final class SmsOutbox {

    private static final List<String[]> SENT = new ArrayList<>();

    private SmsOutbox() {
    }

    static synchronized void send(String mobile, String text) {
        SENT.add(new String[]{mobile, text});
    }

    /** The last text sent to a mobile number, or null. */
    public static synchronized String lastTo(String mobile) {
        for (int i = SENT.size() - 1; i >= 0; i--) {
            if (SENT.get(i)[0].equals(mobile)) {
                return SENT.get(i)[1];
            }
        }
        return null;
    }
}
