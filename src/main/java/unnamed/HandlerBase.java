/*
 * Base for a source handler built from child handlers: each child is attached with a callback that
 * tags its results with an id and routes them to handleResult. Subclasses map keys, times and
 * indices between this handler and each child, chosen by that id.
 */
package unnamed;

import android.os.Handler;

/** A source handler built from child handlers, whose results it receives through handleResult. */
public abstract class HandlerBase implements SourceHandler {
    public HostContext host;
    public Handler eventHandler;

    /** Starts child, whose results reach handleResult with id. */
    public final void attachChild(Object id, SourceHandler child) {
        // The lambda captures id, so results from several children stay apart even though they all
        // arrive through one handleResult.
        child.attach((source, info) -> handleResult(id, source, info));
    }

    public abstract SourceKey process(Object id, SourceKey input);

    public abstract long mapTime(long time, Object id);

    public abstract void handleResult(Object id, SourceHandler source, SourceDescriptor info);

    public abstract int mapIndex(int index, Object id);
}
