/*
 * Holds the AnalyticsCollector that a player's events are forwarded to.
 */
package unnamed;

/** Relays a player's events to its analytics collector. */
public final class PlayerEventRelay {
    public final AnalyticsCollector analytics;

    public PlayerEventRelay(AnalyticsCollector analytics) {
        this.analytics = analytics;
    }
}
