package unnamed;

/** The one that asks for a DRM session and hears its events. */
public interface SessionHost {
}
