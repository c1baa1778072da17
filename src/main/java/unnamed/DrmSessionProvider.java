/*
 * Gives a DRM session only to formats that carry DRM init data, built on a local license source.
 * Other formats get crypto type 0 and no session, and prepare does nothing.
 */
package unnamed;

import android.os.Looper;

public final class DrmSessionProvider implements SessionProvider {
    @Override
    public final void prepare(Looper playbackLooper, Listener playerId) {
    }

    @Override
    public final int getCryptoType(Format format) {
        return format.drmInitData == null
                ? 0
                : 1;
    }

    @Override
    public final DrmSession createDrmSession(SessionHost host, Format format) {
        if (format.drmInitData == null) {
            return null;
        }

        return new DrmSession(17, new DrmSessionImpl(new LocalLicenseSource(), 6001));
    }
}
