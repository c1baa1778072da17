/*
 * Immutable: both names are set once at construction and cannot change afterwards.
 */
package unnamed;

/** The names of the audio and video encoders an export used, or null. */
public final class EncoderNames {
    public final String audioEncoder;
    public final String videoEncoder;

    public EncoderNames(String audioEncoder, String videoEncoder) {
        this.audioEncoder = audioEncoder;
        this.videoEncoder = videoEncoder;
    }
}
