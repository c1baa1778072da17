/*
 * Insertion-ordered map from entry id to that entry's snapshot.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Route snapshots by entry id. */
public final class RouteStore {
    public final Map<Integer, RouteSnapshot> entries = new LinkedHashMap<>();
}
