/*
 * Shares one Encoder instance, created when the class loads.
 */
package unnamed;

public final class StandardCodecs {
    public static final Encoder STANDARD = new Encoder();
}
