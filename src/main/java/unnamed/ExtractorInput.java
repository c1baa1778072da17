package unnamed;

import java.io.IOException;

/** The bytes that an extractor reads, in order. */
public interface ExtractorInput {
    /** Reads up to length bytes into buffer at offset; -1 at the end of the input. */
    int read(byte[] buffer, int offset, int length) throws IOException;
}
