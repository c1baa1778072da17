/*
 * Contract for one track's extracted data: format and duration, sample bytes drawn from an
 * ExtractorInput, then metadata that closes each sample.
 */
package unnamed;

import java.io.IOException;

/** Receives one track's format, duration, sample bytes and sample metadata. */
public interface TrackOutput {
    void format(MediaFormat format);

    /**
     * Takes the track's duration in microseconds.
     */
    void durationUs(long durationUs);

    /** Takes up to length bytes from input; -1 when the input ended and allowEndOfInput is set. */
    int sampleData(ExtractorInput input, int length, boolean allowEndOfInput) throws IOException;

    /** Marks the sample that ends offset bytes before the last byte written as complete. */
    void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
