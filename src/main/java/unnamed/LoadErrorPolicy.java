/*
 * Gives the minimum retry count to use for each data type of a load.
 */
package unnamed;

/** How often a load may fail before its error is reported; Integer.MIN_VALUE leaves it to each task. */
public interface LoadErrorPolicy {
    int getMinimumRetryCount(int dataType);
}
