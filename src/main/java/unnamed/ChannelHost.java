/*
 * Defines the three ways channels reach the engine: sends with no reply, sends with a reply
 * handler, and a receiver for each channel that answers through a reply handler.
 */
package unnamed;

import java.nio.ByteBuffer;

/** The connection to the UI engine that every channel sends through and receives from. */
public interface ChannelHost {
    /**
     * The two-argument send gives no way to receive an answer.
     */
    void send(String channel, ByteBuffer message);

    /** Sends a message; the engine's encoded answer, or null, reaches reply. */
    void send(String channel, ByteBuffer message, ReplyHandler reply);

    /** Sets the receiver of the engine's messages on channel; null removes it. */
    void setMessageHandler(String channel, Receiver receiver);

    interface Receiver {
        /** Handles one encoded message; reply takes the encoded answer, or null. */
        void onMessage(ByteBuffer message, ReplyHandler reply);
    }
}
