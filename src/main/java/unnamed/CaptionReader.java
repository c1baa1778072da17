/*
 * Keeps a reference to the array of track outputs it is given.
 */
package unnamed;

public final class CaptionReader {
    public final TrackOutput[] outputs;

    public CaptionReader(TrackOutput[] outputs) {
        this.outputs = outputs;
    }
}
