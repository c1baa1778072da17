/*
 * Ties a channel name on the host to a codec in both directions. Incoming bytes are decoded into a
 * method call for the handler, and a ResultCallback built for each message encodes success, error
 * or "no answer" into the reply. Outgoing calls are encoded the same way, and their reply
 * envelopes are decoded back into the caller's callback.
 */
package unnamed;

import java.nio.ByteBuffer;

/** A method channel: the UI's calls on name go to its handler, and send calls the UI. */
public final class AudioOutput {
    public final ChannelHost host;
    public final String name;
    public final Encoder codec;

    public AudioOutput(ChannelHost host, String name, Encoder codec, Object taskQueue) {
        this.host = host;
        this.name = name;
        this.codec = codec;
    }

    public final void setHandler(MethodCallHandler handler) {
        // A null handler removes the host's receiver for this name, so later messages on the name
        // have no handler.
        host.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            ResultCallback result = new ResultCallback() {
                @Override
                public void success(Object value) {
                    reply.onMessage(codec.encodeSuccess(value));
                }

                @Override
                public void error(String code, String text, Object details) {
                    reply.onMessage(codec.encodeEvent(code, text, details));
                }

                @Override
                public void notImplemented() {
                    // A null reply means "not implemented"; decodeEnvelope reads a null or empty
                    // reply the same way.
                    reply.onMessage(null);
                }
            };
            // A RuntimeException thrown by the handler becomes an "error" reply carrying its
            // message, so the caller still gets an answer.
            try {
                handler.onMethodCall(codec.decodeMethodCall(message), result);
            } catch (RuntimeException error) {
                result.error("error", error.getMessage(), null);
            }
        });
    }

    /** Calls method on the UI; its answer, if any is wanted, reaches callback. */
    public final void send(String method, Object arguments, ResultCallback callback) {
        ByteBuffer call = codec.encodeMethodCall(method, arguments);
        // Without a callback the host gets a null reply handler, so any answer is dropped.
        host.send(name, call, callback == null ? null : reply -> codec.decodeEnvelope((ByteBuffer) reply, callback));
    }
}
