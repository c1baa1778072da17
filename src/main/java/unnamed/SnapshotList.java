/*
 * FrozenList subclass that passes its items array straight to the FrozenList constructor.
 */
package unnamed;

/** The frozen list a ListCollector builds. */
public final class SnapshotList extends FrozenList {
    public SnapshotList(Object[] items) {
        super(items);
    }
}
