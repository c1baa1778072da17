/*
 * Copies one buffer's unread bytes to several outputs and wraps any IOException in
 * UncheckedIOException.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class CommonUtils {
    /** Writes the buffer's unread bytes to each output as one key sample at time. */
    public static void forwardSamples(long time, SampleBuffer buffer, TrackOutput[] outputs) {
        int start = buffer.position;
        int size = buffer.data.length - start;
        try {
            for (TrackOutput output : outputs) {
                // Each output reads from the same start, so every output gets all of the data.
                buffer.position = start;
                // sampleData may take fewer bytes than asked for, so the loop asks again for the
                // rest until size bytes are written.
                for (int written = 0; written < size; ) {
                    written += output.sampleData(buffer, size - written, false);
                }
                output.sampleMetadata(time, 1, size, 0, null);
            }
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        // After every output is written, the position moves past the data, as if the bytes had
        // been read once.
        buffer.position = start + size;
    }
}
