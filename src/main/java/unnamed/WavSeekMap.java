/*
 * Works out the playable duration once, at construction, from the byte span of the data.
 */
package unnamed;

import java.math.RoundingMode;

/** The seek map of a WAV's data: whole blocks from the start to the end position. */
public final class WavSeekMap implements SeekMap {
    public final long durationUs;

    public WavSeekMap(WavFormat wavFormat, int framesPerBlock, long dataStartPosition, long dataEndPosition) {
        // Integer division drops a trailing partial block. With 8000 data bytes, blockSize 1, one
        // frame per block and 8000 Hz, the 8000 frames give 1000000 microseconds.
        long blockCount = (dataEndPosition - dataStartPosition) / wavFormat.blockSize;
        this.durationUs = Util.scaleLargeValue(blockCount * framesPerBlock, 1000000L, wavFormat.frameRateHz, RoundingMode.DOWN);
    }
}
