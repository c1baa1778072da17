/*
 * Consumes each sample buffer together with its time.
 */
package unnamed;

public interface SeiConsumer {
    void handleSample(long time, SampleBuffer buffer);
}
