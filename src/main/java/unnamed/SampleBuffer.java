/*
 * ExtractorInput over a fixed byte array that read consumes from position onward.
 */
package unnamed;

/** A sample's bytes, read from position on. */
public final class SampleBuffer implements ExtractorInput {
    public final byte[] data;
    public int position;

    public SampleBuffer(byte[] data) {
        this.data = data;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        // Returns -1 only once every byte is used; e.g. 10 bytes at position 8 with length 4 copy
        // 2 and leave position at 10.
        if (position == data.length) {
            return -1;
        }
        int count = Math.min(length, data.length - position);
        System.arraycopy(data, position, buffer, offset, count);
        position += count;
        return count;
    }
}
