/*
 * A callback that is handed one value at a time through accept.
 */
package unnamed;

public interface ValueSink {
    void accept(Object value);
}
