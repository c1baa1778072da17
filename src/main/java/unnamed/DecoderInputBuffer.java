/*
 * Plain mutable fields that a caller sets before passing the buffer on.
 */
package unnamed;

/** One sample as it goes to a decoder. */
public final class DecoderInputBuffer {
    public long timeUs;
    public byte[] data;
    public boolean endOfStream;
}
