/*
 * Byte array plus a read limit. Both constructors make the whole array readable; the int one
 * builds a new zero-filled array.
 */
package unnamed;

/** Bytes to parse, readable up to limit. */
public final class ParsableBytes {
    public final byte[] data;
    public final int limit;

    /** Wraps data (no copy); all of it is readable. */
    public ParsableBytes(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    public ParsableBytes(int size) {
        this(new byte[size]);
    }
}
