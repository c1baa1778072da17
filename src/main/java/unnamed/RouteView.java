/*
 * Caches a list of the store's snapshots and rebuilds it only while dirty is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Shows the snapshots of its cache; refresh() redraws them when the cache changed. */
public final class RouteView {
    public final RouteCache cache;
    public boolean dirty;
    public List<RouteSnapshot> shown = new ArrayList<>();

    public RouteView(RouteCache cache) {
        this.cache = cache;
    }

    public void refresh() {
        // Without dirty, shown stays as it is; a rebuild copies the values in insertion order into
        // a new list and clears dirty.
        if (dirty) {
            shown = new ArrayList<>(cache.store.entries.values());
            dirty = false;
        }
    }
}
