/*
 * Has a single method, so a lambda can implement it.
 */
package unnamed;

/** Told when audio is about to become noisy, e.g. when headphones are unplugged. */
public interface AudioEventListener {
    void onAudioBecomingNoisy();
}
