/*
 * Callback that gets one boolean per key event, true when the UI handled it.
 */
package unnamed;

/** Told whether the UI handled a key event. */
public interface KeyEventResponder {
    void onHandled(boolean handled);
}
