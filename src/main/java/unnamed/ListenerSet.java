/*
 * Set of registered listeners, each wrapped in a KeyedHolder, that sends events to them through a
 * DispatchTask.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

/** Registered listeners; an event is sent to each one that is not released. */
public final class ListenerSet {
    /**
     * Copy-on-write, so listeners can be added from another thread while a send is running.
     */
    public final CopyOnWriteArraySet<KeyedHolder> holders = new CopyOnWriteArraySet<>();

    public void add(Object listener) {
        holders.add(new KeyedHolder(listener));
    }

    /** code -1: the event has no code to record. */
    public void sendEvent(int code, ListenerEvent event) {
        // The dispatch runs at once on the calling thread instead of being posted elsewhere.
        new DispatchTask(holders, code, event, 1).run();
    }
}
