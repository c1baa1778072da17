/*
 * Encodes messages and events and sends them to a channel host. A send happens only while this
 * writer is open and is still the writer held in the owner's AtomicReference. owner.third supplies
 * the host, the channel name and the encoder used for each send.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Writes typed messages and events through a sink for the current subscriber. */
public final class ChannelWriter implements ChannelBase {
    public final Holder owner;
    public final AtomicBoolean closed;

    public final void sendEvent(String code, String message, Object details) {
        if (closed.get()) {
            return;
        }
        // The check compares identity, so a writer that has been replaced in the reference drops
        // its output without error.
        if (((AtomicReference) owner.second).get() != this) {
            return;
        }
        Holder manager = (Holder) owner.third;
        ((ChannelHost) manager.first).send((String) manager.second, ((Encoder) manager.third).encodeEvent(code, message, details));
    }

    public final void sendMessage(Object message) {
        if (closed.get()) {
            return;
        }
        if (((AtomicReference) owner.second).get() != this) {
            return;
        }
        Holder manager = (Holder) owner.third;
        ((ChannelHost) manager.first).send((String) manager.second, ((Encoder) manager.third).encode(message));
    }

    public ChannelWriter(Holder owner) {
        this.owner = owner;
        closed = new AtomicBoolean(false);
    }
}
