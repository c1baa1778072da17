package unnamed;

/** The listener that the audio-becoming-noisy manager hands to its receiver. */
public interface EventListener extends AudioEventListener {
}
