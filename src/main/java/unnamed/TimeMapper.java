/*
 * Converts one time value into another through convertTime.
 */
package unnamed;

public interface TimeMapper {
    long convertTime(long time);
}
