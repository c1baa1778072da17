/*
 * Content observer that, on any change, sends Boolean.TRUE to the shared
 * MediaObserverRegistry.sink if one is set; the handler given to the constructor decides which
 * thread onChange runs on.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public final class SettingsObserver extends ContentObserver {
    public final void onChange(boolean selfChange, Uri uri) {
        // The sink is read once into a local, so a concurrent clear between the check and the send
        // cannot cause a NullPointerException.
        ChannelWriter listener = MediaObserverRegistry.sink;
        if (listener != null) {
            listener.sendMessage(Boolean.TRUE);
        }
    }

    public SettingsObserver(Handler handler) {
        super(handler);
    }
}
