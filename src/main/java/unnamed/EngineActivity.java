/*
 * Connects an Android Activity to the engine stored in the static field. onCreate passes that
 * engine to configureChannels, so the field must be set before the activity is created.
 * dispatchKeyEvent turns each key into a JSON message and sends it to the engine. It reports the
 * key as consumed right away, and the engine's reply later decides whether Android handles it.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Activity that hosts the UI engine: when created it connects to the engine and has the
 * subclass register its channels; key presses go to the UI first.
 */
public abstract class EngineActivity extends Activity {
    /** The UI engine; the program that loads the app sets it before the activity starts. */
    public static ChannelHost engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureChannels(engine);
    }

    public abstract void configureChannels(ChannelHost host);

    /** Sends the key to the UI on flutter/keyevent; a key it did not handle goes on to Android. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        JSONObject message = new JSONObject();
        try {
            // ACTION_UP is sent as keyup; every other action, including ACTION_MULTIPLE, is sent
            // as keydown.
            message.put("type", event.getAction() == KeyEvent.ACTION_UP ? "keyup" : "keydown")
                    .put("keymap", "android")
                    .put("keyCode", event.getKeyCode())
                    .put("scanCode", event.getScanCode())
                    .put("metaState", event.getMetaState());
        } catch (JSONException error) {
            throw new IllegalStateException(error);
        }
        // Runs when the reply arrives; for an unhandled key it calls the Activity's default
        // dispatchKeyEvent with the original event.
        KeyEventResponder responder = handled -> {
            if (!handled) super.dispatchKeyEvent(event);
        };
        // The decoded reply, which may be null, goes to the outer DispatchHandler, and that
        // handler holds a second one wrapping the responder.
        DispatchHandler replyHandler = new DispatchHandler(0, new DispatchHandler(0, responder));
        engine.send("flutter/keyevent", ByteBuffer.wrap(message.toString().getBytes(StandardCharsets.UTF_8)),
                reply -> replyHandler.onMessage(decodeJson((ByteBuffer) reply)));
        // Returning true consumes the key now; Android's default handling can only happen later,
        // through the responder.
        return true;
    }

    /** The reply as a JSON object; no reply or one that is not a JSON object gives null. */
    private static JSONObject decodeJson(ByteBuffer reply) {
        if (reply == null) return null;
        byte[] bytes = new byte[reply.remaining()];
        // Reads through a duplicate, so copying the bytes does not move the reply's position.
        reply.duplicate().get(bytes);
        try {
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (JSONException error) {
            return null;
        }
    }
}
