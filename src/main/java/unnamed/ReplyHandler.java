/*
 * Single callback that receives one reply object per message.
 */
package unnamed;

/** The reply to a message that Java sent, or to one it received. */
public interface ReplyHandler {
    void onMessage(Object reply);
}
