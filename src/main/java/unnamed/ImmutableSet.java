/*
 * Base for read-only sets that build one list view lazily and share it; iteration uses the
 * subclass's list iterator.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

/** A set that cannot change; its list view is made once, on first use. */
public abstract class ImmutableSet extends AbstractSet {
    /**
     * Marked transient so it is not serialized; null means the view has not been built yet.
     */
    private transient ImmutableList asList;

    public abstract int copyIntoArray(int offset, Object[] dst);

    public abstract boolean isPartialView();

    public abstract UnmodifiableListIterator listIterator();

    public abstract ImmutableList createAsList();

    public ImmutableList asList() {
        ImmutableList list = asList;
        // The first call builds the view and caches it, and later calls return that cached
        // instance.
        return list == null ? (asList = createAsList()) : list;
    }

    @Override
    public Iterator iterator() {
        return listIterator();
    }
}
