/*
 * Iterates the closed range first to last in ascending order. nextInt returns a primitive, next
 * boxes it, and first greater than last yields nothing.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class RangeIterator implements Iterator<Integer> {
    public final int last;
    public boolean hasNext;
    public int next;

    public RangeIterator(int first, int last) {
        this.last = last;
        this.next = first;
        this.hasNext = first <= last;
    }

    public int nextInt() {
        if (!hasNext) {
            throw new NoSuchElementException();
        }
        int value = next;
        // Clearing hasNext at last, instead of incrementing, keeps last = Integer.MAX_VALUE from
        // overflowing; (3, 5) yields 3, 4, 5.
        if (value == last) {
            hasNext = false;
        } else {
            next = value + 1;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
