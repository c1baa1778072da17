/*
 * Throwing helpers: require always raises IllegalArgumentException and check always raises
 * IllegalStateException, each with message.
 */
package unnamed;

public final class Preconditions {
    public static void require(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void check(String message) {
        throw new IllegalStateException(message);
    }
}
