/*
 * Receives timed chunks one at a time through write and returns nothing.
 */
package unnamed;

public interface ChunkSink {
    void write(TimedChunk chunk);
}
