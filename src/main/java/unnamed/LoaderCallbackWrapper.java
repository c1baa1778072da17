/*
 * Wraps a loader callback so that the thread pool used for one load is shut down once the load has
 * reported, whatever the outcome. Both methods pass the result on first and shut down afterwards
 * in finally.
 */
package unnamed;

import android.graphics.Typeface;

import java.util.concurrent.ThreadPoolExecutor;

/** Passes the load result on, then shuts the loader's pool down. */
public final class LoaderCallbackWrapper implements LoaderCallback {
    public final LoaderCallback callback;
    public final ThreadPoolExecutor executor;

    public LoaderCallbackWrapper(LoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(Typeface typeface) {
        try {
            callback.onLoaded(typeface);
        } finally {
            // finally runs the shutdown even when the wrapped callback throws; shutdown lets
            // queued tasks finish but accepts no new ones.
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable error) {
        try {
            callback.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
