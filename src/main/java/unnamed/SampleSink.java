package unnamed;

/** Receives the samples that a stream reader produces. */
public interface SampleSink {
}
