/*
 * Forwards each ResultCallback reply to the wrapped result by posting it to
 * AndroidEqualizer.mainHandler, so result always runs on that handler's thread rather than the
 * caller's.
 */
package unnamed;

/** Hands each reply to result on the main thread (kind 1: the equalizer's replies). */
public final class ResultDelegate implements ResultCallback {
    public final int kind;
    public final ResultCallback result;

    public ResultDelegate(int kind, ResultCallback result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void success(Object value) {
        // Posting returns at once; the lambda captures value and delivers it when the handler runs
        // it.
        AndroidEqualizer.mainHandler.post(() -> result.success(value));
    }

    @Override
    public final void error(String code, String message, Object details) {
        AndroidEqualizer.mainHandler.post(() -> result.error(code, message, details));
    }

    @Override
    public final void notImplemented() {
        AndroidEqualizer.mainHandler.post(result::notImplemented);
    }
}
