/*
 * Subclasses supply dispatch and close; close is declared again without throws, so callers need
 * not catch an exception.
 */
package unnamed;

/** Runs blocks of work for the context they belong to. */
public abstract class Dispatcher implements AutoCloseable {
    public abstract void dispatch(Context context, Runnable block);

    @Override
    public abstract void close();
}
