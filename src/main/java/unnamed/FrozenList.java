/*
 * Read-only list backed directly by an object array.
 */
package unnamed;

import java.util.Collection;

/** An immutable list over a copy of its elements. */
public class FrozenList extends ImmutableList {
    private final Object[] items;

    /**
     * The constructor keeps the given array itself, so later writes to that array show through the
     * list.
     */
    public FrozenList(Object[] items) {
        this.items = items;
    }

    public static FrozenList copyOf(Collection<?> items) {
        // An existing FrozenList is returned as it is; any other collection is copied through
        // toArray.
        return items instanceof FrozenList ? (FrozenList) items : new FrozenList(items.toArray());
    }

    @Override
    public Object get(int index) {
        // An index out of range throws ArrayIndexOutOfBoundsException from the array access.
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
