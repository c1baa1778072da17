/*
 * An immutable pair: first is the key and second its value, both untyped.
 */
package unnamed;

/** A key and its value. */
public final class DataField {
    public final Object first;
    public final Object second;

    public DataField(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
