/*
 * Marker type for player state, passed to PlayerObserver.onChanged.
 */
package unnamed;

public interface StateInfo {
}
