/*
 * Inclusive int range that is walked through a RangeIterator from first to last.
 */
package unnamed;

import java.util.Iterator;

/** The ints from first to last, both included; empty when last is below first. */
public final class IntRange implements Iterable<Integer> {
    public final int first;
    public final int last;

    public IntRange(int first, int last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public Iterator<Integer> iterator() {
        // Each call makes a fresh iterator, so the same range can be walked again.
        return new RangeIterator(first, last);
    }
}
