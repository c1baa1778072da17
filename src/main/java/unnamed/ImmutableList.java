/*
 * Base for read-only lists that adds bulk copying into an array and hands out iterators that
 * cannot modify the list.
 */
package unnamed;

import java.util.AbstractList;

public abstract class ImmutableList extends AbstractList {
    /** Copies the elements into dst from offset on; returns the offset after the last. */
    public int copyIntoArray(int offset, Object[] dst) {
        int size = size();
        for (int i = 0; i < size; i++) {
            // dst needs room for offset + size slots or the write throws; 3 elements at offset 2
            // fill slots 2 to 4, and 5 is returned.
            dst[offset + i] = get(i);
        }
        return offset + size;
    }

    @Override
    public UnmodifiableListIterator listIterator(int index) {
        return new UnmodifiableListIterator(this, index);
    }
}
