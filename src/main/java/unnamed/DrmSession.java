/*
 * getError casts only when kind is 17, so every other kind returns null even when a payload is
 * set.
 */
package unnamed;

/** A DRM session, by kind: 17 has failed, its payload the DrmSessionImpl error. */
public final class DrmSession {
    public final int kind;
    public final Object payload;

    public DrmSession(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /** The error that ended the session; null while it works. */
    public DrmSessionImpl getError() {
        return kind == 17 ? (DrmSessionImpl) payload : null;
    }
}
