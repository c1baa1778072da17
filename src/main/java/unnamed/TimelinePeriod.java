/*
 * Reusable holder whose uid each lookup overwrites.
 */
package unnamed;

/** A timeline period, filled in when a period of a timeline is looked up. */
public final class TimelinePeriod {
    public Object uid;
}
