/*
 * Source of DRM sessions: prepared with the playback looper, then asked for each format's crypto
 * type and session.
 */
package unnamed;

import android.os.Looper;

/** Gives the DRM sessions that formats need. */
public interface SessionProvider {
    void prepare(Looper playbackLooper, Listener playerId);

    /** 0 for clear content. */
    int getCryptoType(Format format);

    /** Null when the format needs no session. */
    DrmSession createDrmSession(SessionHost host, Format format);
}
