/*
 * Value key for a media period: two keys are equal exactly when their period uids are equal, and
 * two null uids count as equal.
 */
package unnamed;

import java.util.Objects;

/** Names a media period by the uid of its timeline period. */
public final class MediaPeriodKey {
    public final Object periodUid;

    public MediaPeriodKey(Object periodUid) {
        this.periodUid = periodUid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaPeriodKey && Objects.equals(periodUid, ((MediaPeriodKey) o).periodUid);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal uids give equal hashes, and a null uid hashes to 0.
        return Objects.hashCode(periodUid);
    }
}
