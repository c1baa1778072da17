/*
 * Tracks a running load's latest IOException and how many of its attempts have failed so far.
 */
package unnamed;

import java.io.IOException;

/** The load a loader runs now, with the failures it has had. */
public final class LoadTask {
    public final int defaultMinRetryCount;
    public IOException currentError;
    public int errorCount;

    public LoadTask(int defaultMinRetryCount) {
        this.defaultMinRetryCount = defaultMinRetryCount;
    }

    /** Records a failed attempt; the load is retried until the error count passes the limit. */
    public void fail(IOException error) {
        this.currentError = error;
        // The count only grows; after three failures errorCount is 3 and currentError holds the
        // third error.
        this.errorCount++;
    }
}
