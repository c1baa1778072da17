/*
 * Runnable that answers a result callback with a file's path string when it runs.
 */
package unnamed;

import java.io.File;

/** Answers callback with the path of a written file. */
public final class FileResultRunnable implements Runnable {
    public final ResultCallback callback;
    public final File file;

    public FileResultRunnable(ResultCallback callback, File file, int kind) {
        this.callback = callback;
        this.file = file;
    }

    @Override
    public final void run() {
        // getPath returns the path as the File was given it, neither made absolute nor canonical.
        callback.success(file.getPath());
    }
}
