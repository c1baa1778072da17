/*
 * Runnable that reports one fixed failure to a ResultCallback, choosing the error code and message
 * from the numeric code. Each run makes exactly one error call and never calls success.
 */
package unnamed;

/** Answers callback with the error that code names. */
public final class ResultRunnable implements Runnable {
    public final ResultCallback callback;
    public final int code;

    public ResultRunnable(ResultCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        // Codes 0 and 1 are artwork failures and 3 and 4 are cover failures; every other code
        // becomes inspect_failed, and no branch passes details.
        switch (code) {
            case 0:
                callback.error("artwork_failed", "The artwork could not be made", null);
                break;
            case 1:
                callback.error("artwork_out_of_memory", "Out of memory while making the artwork", null);
                break;
            case 3:
                callback.error("cover_failed", "The cover could not be compacted", null);
                break;
            case 4:
                callback.error("cover_out_of_memory", "Out of memory while compacting the cover", null);
                break;
            default:
                callback.error("inspect_failed", "The file could not be read", null);
        }
    }
}
