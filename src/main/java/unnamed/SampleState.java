/*
 * Mutable per-stream state on top of StreamReaderBase: two parse buffers, one built from
 * ObjectUtils.START_CODE and one from 4, plus counters and flags for pending samples, read index,
 * format and end of source.
 */
package unnamed;

public final class SampleState extends StreamReaderBase {
    public int pendingSamples;
    public final ParsableBytes sampleQueue = new ParsableBytes(ObjectUtils.START_CODE);
    public final ParsableBytes metadataQueue = new ParsableBytes(4);
    public boolean formatRead;
    public int readIndex;
    public boolean sourceEnded;

    public SampleState(SampleSink sampleSink) {
        super(sampleSink);
    }
}
