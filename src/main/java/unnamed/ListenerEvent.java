/*
 * A single action applied to one listener at a time; the listener arrives untyped and must be
 * cast.
 */
package unnamed;

/** Applies one event to a listener. */
public interface ListenerEvent {
    void invoke(Object listener);
}
