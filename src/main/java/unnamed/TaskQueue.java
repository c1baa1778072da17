/*
 * Thin wrapper that posts runnables to one Handler, which runs them in order on its looper's
 * thread.
 */
package unnamed;

import android.os.Handler;

/** Runs posted tasks one by one on a handler's thread. */
public final class TaskQueue {
    public final Handler handler;

    public TaskQueue(Handler handler) {
        this.handler = handler;
    }

    public boolean post(Runnable task) {
        return handler.post(task);
    }
}
