/*
 * Two static helpers: one closes a stream without hiding the original failure, and one rounds a
 * double to an int.
 */
package unnamed;

import java.io.Closeable;

public final class CloseableUtils {
    /** Closes the stream after cause was thrown; a failure to close is added to cause. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeError) {
            // Throwable is caught, so even an Error from close is attached to cause instead of
            // replacing it; a null cause would throw.
            cause.addSuppressed(closeError);
        }
    }

    /** Rounds half up to the nearest int; NaN is refused. */
    public static int round(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // Math.round rounds halves toward positive infinity, so 2.5 gives 3 and -2.5 gives -2.
        return (int) Math.round(value);
    }
}
