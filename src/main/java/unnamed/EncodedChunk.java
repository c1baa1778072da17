/*
 * An immutable timestamp together with the chunk's bytes, which are stored without being copied.
 */
package unnamed;

public final class EncodedChunk {
    public final long timestamp;
    public final byte[] data;

    public EncodedChunk(long timestamp, byte[] data) {
        this.timestamp = timestamp;
        this.data = data;
    }
}
