/*
 * Null-tolerant equality and hashing, plus the exception thrown when a late-initialized property
 * is read before it has been set.
 */
package unnamed;

public final class Intrinsics {
    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal, and a null never equals a non-null value.
        return first == null ? second == null : first.equals(second);
    }

    public static int hashOf(Object value) {
        return value == null ? 0 : value.hashCode();
    }

    public static void throwUninitializedPropertyAccessException(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
