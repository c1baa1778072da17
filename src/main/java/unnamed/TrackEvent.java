package unnamed;

/** An event about a track. */
public abstract class TrackEvent {
}
