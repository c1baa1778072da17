/*
 * Reader-side view of one track's samples: error check, readiness, reads and skips.
 */
package unnamed;

/** One track's samples as its reader takes them. */
public interface SampleStream {
    void maybeThrowError();

    boolean isReady();

    /** -5 when a format was read, -4 a sample (or the end of the stream), -3 nothing. */
    int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags);

    int skipData(long positionUs);
}
