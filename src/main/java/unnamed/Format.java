/*
 * Holds only the raw DRM init data bytes of a track format; the array is kept as passed, not
 * copied.
 */
package unnamed;

/** A track format as DRM sees it: drmInitData is null for clear content. */
public final class Format {
    public final byte[] drmInitData;

    public Format(byte[] drmInitData) {
        this.drmInitData = drmInitData;
    }
}
