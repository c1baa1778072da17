/*
 * A single callback that receives a Throwable; what handling means is left to the implementer.
 */
package unnamed;

public interface ErrorSink {
    void handle(Throwable error);
}
