/*
 * Makes handlers that fall back to the main looper, and clamps longs into a range.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class MediaUtils {
    /** A handler on the calling thread's looper, or on the main looper when it has none. */
    public static Handler newHandler(Handler.Callback callback) {
        Looper looper = Looper.myLooper();
        // A thread without a looper gets null from myLooper, and a Handler cannot be built on a
        // null looper, hence the fallback.
        return new Handler(looper != null ? looper : Looper.getMainLooper(), callback);
    }

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }
}
