/*
 * onListen gets the ChannelWriter that events are written to, and onCancel signals that listening
 * has stopped.
 */
package unnamed;

/** Starts and stops the events of an event channel as the UI listens and cancels. */
public interface EventStreamHandler {
    void onListen(ChannelWriter sink);

    void onCancel();
}
