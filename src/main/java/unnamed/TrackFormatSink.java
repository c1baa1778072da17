/*
 * Single callback that takes a format and a restart flag.
 */
package unnamed;

/** Told each format of a wrapped subtitle track; restart is set when its reading starts over. */
public interface TrackFormatSink {
    void onFormat(MediaFormat format, boolean restart);
}
