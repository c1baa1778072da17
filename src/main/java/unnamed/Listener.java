package unnamed;

/** The player that a session provider is prepared for. */
public interface Listener {
}
