/*
 * Exposes one track of a SampleStreamOwner as a SampleStream by forwarding to the owner's sample
 * queue at index. Reads and skips first check for a pending reset, then call prepareTrack, and
 * report empty results through trackNothingRead. maybeThrowError raises, in order, the queue's
 * error, the loader's fatal error, and the current task's error once its error count passes the
 * retry limit.
 */
package unnamed;

import java.io.IOException;

public final class SampleStreamWrapper implements SampleStream {
    public final SampleStreamOwner owner;
    public final int index;

    public SampleStreamWrapper(
            SampleStreamOwner owner,
            int index
    ) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void maybeThrowError() {
        try {
            owner.sampleQueues[index].maybeThrowError();
            Holder loader = owner.loader;
            // The error policy is asked for the retry count on every call, before any error is
            // checked.
            int minRetryCount = owner.errorPolicy.getMinimumRetryCount(owner.dataType);
            IOException fatalError = (IOException) loader.third;
            if (fatalError != null) {
                throw fatalError;
            }
            LoadTask task = (LoadTask) loader.second;
            if (task != null) {
                // Integer.MIN_VALUE means the task's own default retry count applies
                int retryLimit = minRetryCount == Integer.MIN_VALUE ? task.defaultMinRetryCount : minRetryCount;
                IOException error = task.currentError;
                // The task error is thrown only once failures exceed the limit; with a limit of 3,
                // the fourth failure is the first one thrown.
                if (error != null && task.errorCount > retryLimit) {
                    throw error;
                }
            }
        } catch (Throwable ex) {
            // Rethrows checked IOExceptions unwrapped: the generic cast lets the compiler treat
            // them as unchecked, and the return type lets the call site be written as a throw.
            throw rethrowUnchecked(ex);
        }
    }

    @Override
    public final boolean isReady() {
        return !owner.isPendingReset() && owner.sampleQueues[index].isReady(owner.loadingFinished);
    }

    @Override
    public final int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags) {
        if (owner.isPendingReset()) {
            // While a reset is pending, this returns the same value that marks an empty read
            // below, without touching the queue.
            return -3;
        }
        owner.prepareTrack(index);
        int readResult = owner.sampleQueues[index].readData(formatHolder, buffer, readFlags, owner.loadingFinished);
        if (readResult == -3) {
            owner.trackNothingRead(index);
        }
        return readResult;
    }

    @Override
    public final int skipData(long positionUs) {
        if (owner.isPendingReset()) {
            return 0;
        }
        owner.prepareTrack(index);
        SampleQueue sampleQueue = owner.sampleQueues[index];
        // The count from skipTo is applied with advanceBy; a count of 0 is reported as nothing
        // read.
        int skipCount = sampleQueue.skipTo(positionUs, owner.loadingFinished);
        sampleQueue.advanceBy(skipCount);
        if (skipCount == 0) {
            owner.trackNothingRead(index);
        }
        return skipCount;
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable ex) throws T {
        throw (T)ex;
    }
}
