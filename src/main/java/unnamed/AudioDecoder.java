/*
 * Holds only static fields shared by every user: two atomic flags, both false at start, that
 * threads can change without locking, and an executor with one thread.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/** State shared by the transcription jobs: one runs at a time on the single executor. */
public final class AudioDecoder {
    public static final AtomicBoolean started = new AtomicBoolean(false);
    public static final AtomicBoolean cancelled = new AtomicBoolean(false);
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
