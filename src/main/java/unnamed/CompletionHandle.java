/*
 * value is written before done and both are volatile, so a thread that sees done as true also sees
 * the value.
 */
package unnamed;

/** Receives the result of an operation once it completes. */
public final class CompletionHandle {
    public volatile Object value;
    public volatile boolean done;

    public void complete(Object value) {
        this.value = value;
        this.done = true;
    }
}
