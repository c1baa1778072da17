/*
 * Runnable whose action is chosen by kind. Kind 0 forwards code and payload to the holder's
 * receiver. Kind 25 deletes cached update APK files and reports the count on the UI thread. Any
 * other kind invokes the payload for each listener that has not been released. The types of target
 * and payload depend on kind, so callers must pair them to match.
 */
package unnamed;

import com.ixvetix.nasheeds_player.MainActivity;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int code;
    public final Object payload;
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ReceiverHolder holder = (ReceiverHolder) target;
                ((EventReceiver) holder.receiver).handle(
                    code,
                    payload
                );
                break;

            case 25:
                // Removes the update packages from the update cache and answers with how many went.
                MainActivity activity = (MainActivity) target;
                File[] files = new File(activity.getCacheDir(), "updates").listFiles();
                int removed = 0;
                // listFiles returns null when the directory is missing or cannot be read, and that
                // case is treated as an empty folder.
                for (File file : files == null ? new File[0] : files) {
                    // A file counts only if it has the apk extension and its delete succeeds; with
                    // three APKs of which one cannot be deleted, the count is 2.
                    if (FileUtils.extension(file).equals("apk") && file.delete()) {
                        removed++;
                    }
                }
                // Copied into an effectively final local so the lambda can capture it.
                int count = removed;
                activity.runOnUiThread(() -> ((ResultCallback) payload).success(count));
                break;

            default:
                CopyOnWriteArraySet listeners = (CopyOnWriteArraySet) target;
                ListenerEvent invoker = (ListenerEvent) payload;
                // A CopyOnWriteArraySet iterates over a snapshot, so listeners added or removed
                // during the loop do not disturb it.
                for (Object rawHolder : listeners) {
                    KeyedHolder listener = (KeyedHolder) rawHolder;
                    if (!listener.released) {
                        // A code of -1 skips notifyCode, but the listener is still marked active
                        // and invoked.
                        if (code != -1) {
                            listener.handlers.notifyCode(
                                    code
                            );
                        }
                        listener.active = true;
                        invoker.invoke(listener.key);
                    }
                }
        }
    }

    public DispatchTask(
            Object target,
            int code,
            Object payload,
            int kind
    ) {
        this.kind = kind;
        this.target = target;
        this.code = code;
        this.payload = payload;
    }
}
