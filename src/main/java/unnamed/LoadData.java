/*
 * Wraps one untyped payload in an immutable holder.
 */
package unnamed;

public final class LoadData {
    public final Object payload;

    public LoadData(Object payload) {
        this.payload = payload;
    }
}
