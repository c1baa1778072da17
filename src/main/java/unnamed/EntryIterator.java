/*
 * Presents a slice of an entry set's backing array as a read-only list, reading entries in place
 * without copying them.
 */
package unnamed;

import java.util.Objects;

/** List view over an entry set: entry i is entries[offset + i], for the set's count of entries. */
public final class EntryIterator extends ImmutableList {
    public final ImmutableMapEntrySet set;

    public EntryIterator(ImmutableMapEntrySet set) {
        this.set = set;
    }

    @Override
    public Object get(int index) {
        // checkIndex throws IndexOutOfBoundsException unless 0 <= index < count; with offset 2,
        // index 1 reads entries[3].
        return set.entries[set.offset + Objects.checkIndex(index, set.count)];
    }

    @Override
    public int size() {
        return set.count;
    }
}
