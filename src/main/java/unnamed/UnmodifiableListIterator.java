/*
 * Reads a backing list through a cursor that moves forward or back. The list is consulted live on
 * every call, so the bounds checks follow any size change made to it elsewhere. Every mutating
 * call throws UnsupportedOperationException.
 */
package unnamed;

import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/** Walks a list both ways; changes through it are refused. */
public final class UnmodifiableListIterator implements ListIterator {
    private final List list;
    /**
     * The cursor sits between elements: next reads at index and then raises it, while previous
     * lowers it and then reads. Starting at 0 on a two-element list, next returns element 0 and
     * leaves index 1, and previous then returns element 0 again. The starting value is not checked
     * against the list size.
     */
    private int index;

    public UnmodifiableListIterator(List list, int index) {
        this.list = list;
        this.index = index;
    }

    public boolean hasNext() {
        return index < list.size();
    }

    public Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        return list.get(index++);
    }

    public boolean hasPrevious() {
        return index > 0;
    }

    public Object previous() {
        if (!hasPrevious()) throw new NoSuchElementException();
        return list.get(--index);
    }

    public int nextIndex() {
        return index;
    }

    public int previousIndex() {
        return index - 1;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    public void set(Object value) {
        throw new UnsupportedOperationException();
    }

    public void add(Object value) {
        throw new UnsupportedOperationException();
    }
}
