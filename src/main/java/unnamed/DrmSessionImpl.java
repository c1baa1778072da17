/*
 * An IOException that wraps its cause and carries an int error code fixed at construction.
 */
package unnamed;

import java.io.IOException;

/** The error of a DRM session, with its playback error code (6001: DRM scheme not supported). */
public final class DrmSessionImpl extends IOException {
    public final int errorCode;

    public DrmSessionImpl(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }
}
