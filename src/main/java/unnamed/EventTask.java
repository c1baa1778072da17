/*
 * Runnable that hands a value fixed at construction to a result callback each time it runs; run
 * never reads kind.
 */
package unnamed;

/** Answers callback with a computed value (kind 27: a file's metadata). */
public final class EventTask implements Runnable {
    public final int kind;
    public final ResultCallback callback;
    public final Object value;

    public EventTask(int kind, ResultCallback callback, Object value) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        callback.success(value);
    }
}
