/*
 * Keeps a fixed reference to one PlaybackSession, named player.
 */
package unnamed;

public final class SessionOwner {
    public final PlaybackSession player;

    public SessionOwner(PlaybackSession player) {
        this.player = player;
    }
}
