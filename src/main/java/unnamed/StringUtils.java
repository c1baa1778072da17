/*
 * isNullOrEmpty is true for null and for a string of length zero.
 */
package unnamed;

public final class StringUtils {
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
