/*
 * Mutable untyped triple; ExportController keeps its active run in one, as muxer, listener and
 * start position.
 */
package unnamed;

/** Three values kept together. */
public final class Holder {
    public Object first;
    public Object second;
    public Object third;

    public Holder(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
