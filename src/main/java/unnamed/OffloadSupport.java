/*
 * Immutable copy of three offload flags taken from an OffloadFormatBuilder: whether the format,
 * gapless playback and spatial audio are supported.
 */
package unnamed;

/** What audio offload supports for a format. */
public final class OffloadSupport {
    public final boolean formatSupported;
    public final boolean gaplessSupported;
    public final boolean spatialSupported;

    public OffloadSupport(OffloadFormatBuilder builder) {
        this.formatSupported = builder.formatSupported;
        this.gaplessSupported = builder.gaplessSupported;
        this.spatialSupported = builder.spatialSupported;
    }
}
