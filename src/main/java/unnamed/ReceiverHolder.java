/*
 * Keeps an EventReceiver, stored as a plain Object reference.
 */
package unnamed;

public final class ReceiverHolder {
    public final Object receiver;

    public ReceiverHolder(EventReceiver receiver) {
        this.receiver = receiver;
    }
}
