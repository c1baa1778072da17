/*
 * Owns a platform EditingSession and closes it on request; reported records whether its ended
 * event has been sent, and close leaves that flag as it is.
 */
package unnamed;

import android.media.metrics.EditingSession;

import java.io.Closeable;

/** The platform editing session an export's ended event goes to; reported once it went. */
public final class MetricsSession implements Closeable {
    public final EditingSession editingSession;
    public boolean reported;

    public MetricsSession(EditingSession editingSession) {
        this.editingSession = editingSession;
    }

    @Override
    public void close() {
        // With a null session, close does nothing.
        if (editingSession != null) {
            editingSession.close();
        }
    }
}
