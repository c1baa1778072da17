/*
 * Contract for reading chunks from an ExtractorInput at a given position, plus seeking to a
 * position and index and discarding up to a position.
 */
package unnamed;

import java.io.IOException;

public interface SampleReader {
    boolean readChunk(ExtractorInput input, long position) throws IOException;

    void seekTo(long position, int index);

    void discardTo(long position);
}
