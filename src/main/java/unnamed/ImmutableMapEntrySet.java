/*
 * Immutable entry-set view over an ImmutableMap, with its size taken from the stored count.
 * Membership is decided by looking up the key in the map. Iteration and array copying go through
 * the list view that createAsList builds.
 */
package unnamed;

import java.util.Map;

public final class ImmutableMapEntrySet extends ImmutableSet {
    public final transient ImmutableMap map;
    public final transient Object[] entries;
    public final transient int offset;
    public final transient int count;

    public ImmutableMapEntrySet(
            ImmutableMap map,
            Object[] entries,
            int offset,
            int count
    ) {
        this.map = map;
        this.entries = entries;
        this.offset = offset;
        this.count = count;
    }

    @Override
    public final int copyIntoArray(int offset, Object[] dst) {
        return asList().copyIntoArray(offset, dst);
    }

    @Override
    public final boolean contains(Object obj) {
        // An entry matches only if its value is non-null and equals the map's value for that key,
        // so an entry with a null value never matches.
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (value != null && value.equals(map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isPartialView() {
        // Marked as a partial view because the set is a view over the map's data.
        return true;
    }

     @Override
     public final UnmodifiableListIterator listIterator() {
         return asList().listIterator(0);
     }

    @Override
    public final ImmutableList createAsList() {
        return new EntryIterator(this);
    }

     @Override
     public final int size() {
         return count;
     }
}
