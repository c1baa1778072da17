/*
 * Receives an event as an int code with an untyped payload that the receiver must cast itself.
 */
package unnamed;

public interface EventReceiver {
    void handle(int code, Object payload);
}
