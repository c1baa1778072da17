/*
 * Builds an insertion-ordered map from DataField pairs, with each pair's first as the key and its
 * second as the value.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {
    /** A map in the order of its pairs; a later pair replaces an earlier one with the same key. */
    public static Map mapOf(DataField... pairs) {
        // Sized at twice the pair count, so the default 0.75 load factor holds every pair without
        // rehashing.
        Map map = new LinkedHashMap(pairs.length * 2);
        for (DataField pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
