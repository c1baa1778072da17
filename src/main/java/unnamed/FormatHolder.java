/*
 * Mutable slot that a read fills with the MediaFormat it passes on; it starts out null.
 */
package unnamed;

/** Takes the format that a read hands on. */
public final class FormatHolder {
    public MediaFormat format;
}
