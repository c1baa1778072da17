package standin;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ChannelHost;
import unnamed.Encoder;
import unnamed.ParamMap;
import unnamed.ReplyHandler;
import unnamed.ResultCallback;
import unnamed.StandardCodecs;

/**
 * Stand-in for the UI engine, which runs elsewhere: the other end of ChannelHost. It delivers the
 * UI's encoded calls to the handler registered for the channel, decodes the replies, and records
 * what the app sends to the UI. Every line goes to log.
 */
public final class UiEngine implements ChannelHost {
    public final Encoder codec = StandardCodecs.STANDARD;
    public final Map<String, Receiver> handlers = new HashMap<>();
    public final Set<String> eventChannels = new HashSet<>();
    /** The UI's answers to messages the app sends, by channel; none answers null. */
    public final Map<String, String> replies = new HashMap<>();
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());

    public static String fullName(String channel) {
        // A name without a slash gets the app's channel prefix.
        return channel.contains("/") ? channel : "com.ixvetix.nasheeds_player/" + channel;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, ReplyHandler reply) {
        if (channel.equals("flutter/keyevent")) {
            log.add("send " + channel + " " + text(message));
        } else if (eventChannels.contains(channel)) {
            log.add("event " + channel + " " + (message.get(message.position()) == 1
                    ? "error " + Json.write(codec.decode(message.duplicate().position(message.position() + 1)))
                    : Json.write(codec.decode(message))));
        } else {
            ParamMap call = codec.decodeMethodCall(message);
            log.add("send " + channel + " " + call.method + " " + Json.write(call.arguments));
        }
        if (reply != null) {
            String answer = replies.get(channel);
            // A reply is the stored text's UTF-8 bytes, not a codec-encoded message as the engine
            // sends.
            reply.onMessage(answer == null ? null : ByteBuffer.wrap(answer.getBytes(StandardCharsets.UTF_8)));
        }
    }

    @Override
    public void setMessageHandler(String channel, Receiver receiver) {
        if (receiver == null) handlers.remove(channel);
        else handlers.put(channel, receiver);
    }

    /** The UI calls method on channel; the reply line is logged when it comes. */
    public void call(String channel, String method, Object arguments) {
        String name = fullName(channel);
        String prefix = "reply " + name + " " + method + ": ";
        Receiver receiver = handlers.get(name);
        if (receiver == null) {
            log.add(prefix + "notImplemented");
            return;
        }
        // A channel counts as an event channel once listen is called and stays one after cancel.
        if (method.equals("listen")) eventChannels.add(name);
        receiver.onMessage(codec.encodeMethodCall(method, arguments), reply -> codec.decodeEnvelope((ByteBuffer) reply, new ResultCallback() {
            @Override
            public void success(Object result) {
                log.add(prefix + "success " + Json.write(result));
            }

            @Override
            public void error(String code, String message, Object details) {
                log.add(prefix + "error " + code + " " + message);
            }

            @Override
            public void notImplemented() {
                log.add(prefix + "notImplemented");
            }
        }));
    }

    private static String text(ByteBuffer message) {
        byte[] bytes = new byte[message.remaining()];
        message.duplicate().get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
