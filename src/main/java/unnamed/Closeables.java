/*
 * Closes a Closeable that may be null, and lets any IOException from close reach the caller.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class Closeables {
    public static void close(Closeable closeable) throws IOException {
        if (closeable != null) {
            closeable.close();
        }
    }
}
