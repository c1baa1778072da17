/*
 * String.join puts the separator only between lines, so ["a","b"] with "\n" gives "a\nb" with no
 * trailing separator.
 */
package unnamed;

import java.util.List;

public final class ChunkEncoder {
    /** The lines joined by the format's separator, in its charset. */
    public static byte[] encode(List<String> content, ChunkFormat format) {
        return String.join(format.separator, content).getBytes(format.charset);
    }
}
