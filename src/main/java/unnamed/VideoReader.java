/*
 * Stores the given track output array as is, so later writes to that array are seen here.
 */
package unnamed;

public final class VideoReader {
    public final TrackOutput[] outputs;

    public VideoReader(TrackOutput[] outputs) {
        this.outputs = outputs;
    }
}
