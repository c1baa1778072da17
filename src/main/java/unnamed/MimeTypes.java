/*
 * Lowercases with Locale.ROOT, so the result is the same whatever the device locale, Turkish
 * included.
 */
package unnamed;

import java.util.Locale;

public final class MimeTypes {
    /** MIME types compare in lower case; null stays null. */
    public static String normalizeMimeType(String mimeType) {
        return mimeType == null ? null : mimeType.toLowerCase(Locale.ROOT);
    }
}
