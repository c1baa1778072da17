/*
 * Backed by a HashSet, so a code notified twice is kept once and order is not kept.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/** The codes a listener has been notified of. */
public final class CallbackList {
    public final Set<Integer> codes = new HashSet<>();

    public void notifyCode(int code) {
        codes.add(code);
    }
}
