/*
 * An immutable bundle of a WAV stream's channel count, frame rate, sample width and block size,
 * which the seek map reads to turn data bytes into a duration.
 */
package unnamed;

/** The format fields of a WAV header. */
public final class WavFormat {
    public final int numChannels;
    public final int frameRateHz;
    public final int bitsPerSample;
    public final int blockSize;

    public WavFormat(int numChannels, int frameRateHz, int bitsPerSample, int blockSize) {
        this.numChannels = numChannels;
        this.frameRateHz = frameRateHz;
        this.bitsPerSample = bitsPerSample;
        this.blockSize = blockSize;
    }
}
