/*
 * Utility that sorts any Iterable into a new list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Sorting {
    /** A sorted copy; equal elements keep their order. */
    public static List sortedWith(Iterable values, Comparator comparator) {
        List sorted = new ArrayList();
        // Copying first leaves values unchanged; a null comparator sorts by natural order.
        values.forEach(sorted::add);
        sorted.sort(comparator);
        return sorted;
    }
}
