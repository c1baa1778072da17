/*
 * Marker type for events sent to a sink.
 */
package unnamed;

public interface SinkEvent {
}
