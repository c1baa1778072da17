/*
 * Serves a channel's calls in one of two ways, chosen by the kind fixed at construction. Kind 25
 * remembers the last byte array the UI sent with put and returns it on get through
 * SpatializerHelper.createPayload. Every other kind keeps at most one ChannelWriter active in the
 * holder's AtomicReference. listen replaces the current writer, and cancel clears it. In both
 * cases the old writer is closed and the stream handler is told to cancel.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Answers the UI's calls on a channel, picked by kind: 25 keeps the UI's restoration state, any
 * other kind starts and stops an event channel whose Holder is the target.
 */
public final class ChannelHandler implements MethodCallHandler {
    public final int kind;
    public final Object target;
    /**
     * Null until the first put, so a get before that passes null to createPayload.
     */
    public byte[] state;

    public ChannelHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onMethodCall(ParamMap call, ResultCallback result) {
        String method = (String) call.method;
        switch (kind) {
            case 25:
                if (method.equals("put")) {
                    // The array from the call is stored as given and is not copied.
                    state = (byte[]) call.arguments;
                    result.success(null);
                } else if (method.equals("get")) {
                    result.success(SpatializerHelper.createPayload(state));
                } else {
                    result.notImplemented();
                }
                break;
            default:
                // The holder keeps the stream handler, the current writer and the channel's
                // host, name and codec.
                Holder channel = (Holder) target;
                EventStreamHandler handler = (EventStreamHandler) channel.first;
                AtomicReference current = (AtomicReference) channel.second;
                if (method.equals("listen")) {
                    ChannelWriter writer = new ChannelWriter(channel);
                    // getAndSet swaps atomically, so when two listens race, each sees a different
                    // previous writer and each old writer is cancelled only once.
                    ChannelWriter previous = (ChannelWriter) current.getAndSet(writer);
                    if (previous != null) {
                        // The old writer's closed flag is set before the handler is cancelled, and
                        // only afterwards does the handler start on the new writer.
                        previous.closed.set(true);
                        handler.onCancel();
                    }
                    handler.onListen(writer);
                    result.success(null);
                } else if (method.equals("cancel")) {
                    ChannelWriter previous = (ChannelWriter) current.getAndSet(null);
                    if (previous == null) {
                        // A cancel with no active stream answers with an error instead of success,
                        // and returns before the handler is called.
                        result.error("error", "No active stream to cancel", null);
                        return;
                    }
                    previous.closed.set(true);
                    handler.onCancel();
                    result.success(null);
                } else {
                    result.notImplemented();
                }
        }
    }
}
