/*
 * Base for stream readers that fixes, at construction, the SampleSink their output goes to.
 */
package unnamed;

/** A reader of one stream's payloads, writing its samples to a sink. */
public abstract class StreamReaderBase {
    public final SampleSink sampleSink;

    protected StreamReaderBase(SampleSink sampleSink) {
        this.sampleSink = sampleSink;
    }
}
