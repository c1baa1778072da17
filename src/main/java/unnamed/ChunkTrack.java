/*
 * Collects a track's chunks and forwards each emitted chunk's bytes to the single output as one
 * sample at the chunk's timestamp.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Keeps a track's encoded chunks; those at or after the threshold are written to its output. */
public final class ChunkTrack {
    public final List<EncodedChunk> chunks = new ArrayList<>();
    /**
     * Starts at one above Long.MIN_VALUE.
     */
    public long threshold = -9223372036854775807L;
    public final TrackOutput output;

    public ChunkTrack(TrackOutput output) {
        this.output = output;
    }

    public void emit(EncodedChunk chunk) {
        CommonUtils.forwardSamples(chunk.timestamp, new SampleBuffer(chunk.data), new TrackOutput[]{output});
    }
}
