/*
 * Immutable caption chunk: its lines, its format and its display window.
 */
package unnamed;

import java.util.List;

/** Caption lines shown from timestamp until endTime (microseconds). */
public final class TimedChunk {
    public final long timestamp;
    /**
     * An end time, like timestamp, not a duration.
     */
    public final long endTime;
    public final List<String> content;
    public final ChunkFormat format;

    public TimedChunk(long timestamp, long endTime, List<String> content, ChunkFormat format) {
        this.timestamp = timestamp;
        this.endTime = endTime;
        this.content = content;
        this.format = format;
    }
}
