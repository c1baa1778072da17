/*
 * Primitive long equality and hashing, the stream start code bytes, and the bit position of a
 * single-bit type.
 */
package unnamed;

public final class ObjectUtils {
    /** The start code that opens each unit of a stream: 0x00000001. */
    public static final byte[] START_CODE = {0, 0, 0, 1};

    public static boolean longEquals(long first, long second) {
        return first == second;
    }

    public static int longHash(long value) {
        return Long.hashCode(value);
    }

    /** The slot of a single-bit type: 1 gives 0, 2 gives 1, up to 512 giving 9. */
    public static int typeIndex(int type) {
        // A type of 0 gives 32, and with several bits set only the lowest counts, so 6 gives 1.
        return Integer.numberOfTrailingZeros(type);
    }
}
