/*
 * Static state only: releaseExecutor starts null, pendingReleaseCount starts at zero, and one lock
 * object is shared across the process.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

/** Shared state of the audio-track releases that run off the playback thread. */
public final class AudioTrackSink {
    public static final Object releaseLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;
}
