/*
 * An immutable pair of long counts, primary and secondary, fixed at construction.
 */
package unnamed;

public final class CountDelta {
    public final long primary;
    public final long secondary;

    public CountDelta(long primary, long secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
