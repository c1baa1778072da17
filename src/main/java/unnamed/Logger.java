/*
 * Thin wrappers over android.util.Log: warnings and errors under one fixed tag, or a warning with
 * its own tag and throwable.
 */
package unnamed;

import android.util.Log;

public final class Logger {
    public static final String TAG = "NasheedsPlayer";

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
