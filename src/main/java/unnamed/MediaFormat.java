/*
 * Immutable format of a track's samples, copied field by field from a MediaFormatBuilder, so later
 * changes to the builder do not affect it.
 */
package unnamed;

/** The format of one track's samples. */
public final class MediaFormat {
    public final String containerMimeType;
    public final String sampleMimeType;
    /**
     * Both bitrates keep whatever the builder held, which is 0 when it was never set.
     */
    public final int averageBitrate;
    public final int peakBitrate;
    public final int maxInputSize;
    public final int channelCount;
    public final int sampleRate;
    public final int pcmEncoding;

    public MediaFormat(MediaFormatBuilder builder) {
        this.containerMimeType = builder.containerMimeType;
        this.sampleMimeType = builder.sampleMimeType;
        this.averageBitrate = builder.averageBitrate;
        this.peakBitrate = builder.peakBitrate;
        this.maxInputSize = builder.maxInputSize;
        this.channelCount = builder.channelCount;
        this.sampleRate = builder.sampleRate;
        this.pcmEncoding = builder.pcmEncoding;
    }
}
