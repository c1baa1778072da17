/*
 * Builds a TaskQueue on a new Handler bound to the looper; callback handles that handler's
 * messages.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Makes the task queue of a looper's thread. */
public final class TaskQueueFactory {
    public TaskQueue create(Looper looper, Handler.Callback callback) {
        return new TaskQueue(new Handler(looper, callback));
    }
}
