/*
 * Read-only map over an entries array; every lookup goes through AbstractMap's scans of the entry
 * set.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/** A map that cannot change, read through its entry set. */
public class ImmutableMap extends AbstractMap {
    public final Map.Entry[] entries;

    public ImmutableMap(Map.Entry... entries) {
        this.entries = entries;
    }

    @Override
    public Set entrySet() {
        // Builds a new view on each call that spans the whole array, from offset 0 with a count
        // equal to its length.
        return new ImmutableMapEntrySet(this, entries, 0, entries.length);
    }
}
