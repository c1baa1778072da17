/*
 * Tracks the queue of media periods and the timeline each one last belonged to. The static
 * findCurrentPeriod matches the player's current period uid against the queue keys and leaves that
 * uid in the caller's TimelinePeriod. updateTimelines rebuilds the timelines map from the tracked
 * keys, so keys no longer tracked drop out.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/** Tracks the player's queue of media periods and the timeline each of them belongs to. */
public final class PeriodQueueTracker {
    public FrozenList queue;
    public MediaPeriodKey playingPeriod;
    public MediaPeriodKey readingPeriod;
    public MediaPeriodKey currentPeriod;
    public final TimelinePeriod period = new TimelinePeriod();
    public Map<MediaPeriodKey, FrozenList> timelines = new HashMap<>();

    /** The queued period the player is playing; with an empty queue, the playing period if it matches. */
    public static MediaPeriodKey findCurrentPeriod(PlayerHandle player, FrozenList queue, MediaPeriodKey playing,
            TimelinePeriod period) {
        FrozenList timeline = player.getCurrentTimeline();
        // An empty timeline leaves uid null, which then matches only a key whose periodUid is
        // null.
        period.uid = timeline.isEmpty() ? null : timeline.get(player.getCurrentPeriodIndex());
        for (Object key : queue) {
            if (Objects.equals(((MediaPeriodKey) key).periodUid, period.uid)) {
                return (MediaPeriodKey) key;
            }
        }
        return queue.isEmpty() && playing != null && Objects.equals(playing.periodUid, period.uid) ? playing : null;
    }

    /**
     * Maps each tracked period to the given timeline when the timeline holds its period, else keeps
     * the timeline it had.
     */
    public void updateTimelines(FrozenList timeline) {
        // Copied into an ArrayList because Arrays.asList is fixed-size and currentPeriod is added
        // next.
        ArrayList<Object> keys = new ArrayList<>(queue.isEmpty() ? Arrays.asList(playingPeriod, readingPeriod) : queue);
        keys.add(currentPeriod);
        Map<MediaPeriodKey, FrozenList> updated = new HashMap<>();
        for (Object key : keys) {
            // Null keys are skipped, and a key seen twice is mapped once, e.g. when playingPeriod
            // equals readingPeriod.
            if (key != null && !updated.containsKey(key)) {
                FrozenList known = timeline.contains(((MediaPeriodKey) key).periodUid) ? timeline : timelines.get(key);
                if (known != null) {
                    updated.put((MediaPeriodKey) key, known);
                }
            }
        }
        timelines = updated;
    }
}
