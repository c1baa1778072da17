/*
 * Builder that gathers elements in insertion order and turns them into a SnapshotList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/** Collects elements and builds a snapshot of them. */
public final class ListCollector {
    private final ArrayList<Object> items = new ArrayList<>();

    public ListCollector addAll(Collection<?> elements) {
        items.addAll(elements);
        return this;
    }

    public SnapshotList build() {
        // toArray copies, so elements added after build do not reach a list already built.
        return new SnapshotList(items.toArray());
    }
}
