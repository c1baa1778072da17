/*
 * Accepts SinkEvent objects posted one at a time; the interface fixes no delivery thread.
 */
package unnamed;

public interface EventSink {
    void post(SinkEvent event);
}
