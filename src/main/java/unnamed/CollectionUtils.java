/*
 * listOf wraps the array with Arrays.asList, so the list has a fixed size and changes write
 * through to the array.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class CollectionUtils {
    public static List listOf(Object[] values) {
        return Arrays.asList(values);
    }

    /** The size of a collection, or 10 for any other iterable. */
    public static int collectionSizeOrDefault(Iterable values) {
        return values instanceof Collection ? ((Collection) values).size() : 10;
    }
}
