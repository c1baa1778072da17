/*
 * Pairs the player handle given at construction with a fresh PeriodQueueTracker that each
 * collector owns.
 */
package unnamed;

/** Collects a player's analytics, following its queue of media periods. */
public final class AnalyticsCollector {
    public final PeriodQueueTracker queueTracker = new PeriodQueueTracker();
    public final PlayerHandle player;

    public AnalyticsCollector(PlayerHandle player) {
        this.player = player;
    }
}
