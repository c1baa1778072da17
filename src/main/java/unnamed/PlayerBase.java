/*
 * Plain PlayerHandle whose timeline and period index are settable public fields.
 */
package unnamed;

/** A player's timeline and the index of the period it plays. */
public class PlayerBase implements PlayerHandle {
    public FrozenList timeline;
    /**
     * Must index into timeline whenever it is non-empty, since findCurrentPeriod looks it up
     * there.
     */
    public int periodIndex;

    public PlayerBase(FrozenList timeline, int periodIndex) {
        this.timeline = timeline;
        this.periodIndex = periodIndex;
    }

    @Override
    public FrozenList getCurrentTimeline() {
        return timeline;
    }

    @Override
    public int getCurrentPeriodIndex() {
        return periodIndex;
    }
}
