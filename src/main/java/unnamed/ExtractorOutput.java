/*
 * track returns where one track's samples go for an id and type, seekMap passes on the seek map,
 * and endTracks closes the set of tracks.
 */
package unnamed;

/** Receives the tracks and the seek map that an extractor finds. */
public interface ExtractorOutput {
    TrackOutput track(int id, int type);

    void seekMap(SeekMap seekMap);

    void endTracks();
}
