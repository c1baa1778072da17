/*
 * Holds the player's current StateInfo, replaceable through the public field.
 */
package unnamed;

public final class PlaybackSession {
    public StateInfo state;

    public PlaybackSession(StateInfo state) {
        this.state = state;
    }
}
