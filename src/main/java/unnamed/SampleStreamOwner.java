/*
 * Shared state of a source that has one SampleQueue per track: the loader, the formats each track
 * has reported downstream, and the loading and retry flags. pendingResetPositionUs doubles as a
 * flag through its Long.MIN_VALUE sentinel, so any real reset position, 0 included, counts as
 * pending.
 */
package unnamed;

/** A source's sample queues and its loader (second: the current LoadTask, third: a fatal IOException). */
public final class SampleStreamOwner {
    public final SampleQueue[] sampleQueues;
    public final Holder loader;
    public final LoadErrorPolicy errorPolicy;
    public final int dataType;
    /** The format each track has reported downstream. */
    public final MediaFormat[] notifiedFormats;
    public boolean loadingFinished;
    public boolean pendingDeferredRetry;
    /** Long.MIN_VALUE while no reset is pending. */
    public long pendingResetPositionUs = Long.MIN_VALUE;

    public SampleStreamOwner(SampleQueue[] sampleQueues, Holder loader, LoadErrorPolicy errorPolicy, int dataType) {
        this.sampleQueues = sampleQueues;
        this.loader = loader;
        this.errorPolicy = errorPolicy;
        this.dataType = dataType;
        this.notifiedFormats = new MediaFormat[sampleQueues.length];
    }

    public boolean isPendingReset() {
        return pendingResetPositionUs != Long.MIN_VALUE;
    }

    /** The first read of a track reports its format downstream. */
    public void prepareTrack(int track) {
        // Only the first call for a track records the format; later format changes in the queue do
        // not replace it.
        if (notifiedFormats[track] == null) {
            notifiedFormats[track] = sampleQueues[track].format;
        }
    }

    /** A deferred retry starts loading again from 0 once a track has nothing left to read. */
    public void trackNothingRead(int track) {
        // isReady(false) ignores loadingFinished, so the retry fires only when this track has no
        // unread samples. It then sets the reset position to 0, which makes isPendingReset true,
        // and empties every queue.
        if (pendingDeferredRetry && !sampleQueues[track].isReady(false)) {
            pendingDeferredRetry = false;
            pendingResetPositionUs = 0L;
            for (SampleQueue queue : sampleQueues) {
                queue.reset();
            }
        }
    }
}
