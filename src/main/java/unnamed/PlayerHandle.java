/*
 * What a player exposes for period lookups: its timeline and current period index.
 */
package unnamed;

public interface PlayerHandle {
    /** The uids of the periods of the current timeline, in order. */
    FrozenList getCurrentTimeline();

    int getCurrentPeriodIndex();
}
