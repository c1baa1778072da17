/*
 * Mutable fields filled in before a MediaFormat is built; numbers left unset stay 0 and strings
 * left unset stay null.
 */
package unnamed;

/** The fields of a MediaFormat, set one by one. */
public final class MediaFormatBuilder {
    public String containerMimeType;
    public String sampleMimeType;
    public int averageBitrate;
    public int peakBitrate;
    public int maxInputSize;
    public int channelCount;
    public int sampleRate;
    public int pcmEncoding;
}
