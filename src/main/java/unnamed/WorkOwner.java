/*
 * Holds a reference to one work queue, fixed at construction.
 */
package unnamed;

public final class WorkOwner {
    public final WorkQueue queue;

    public WorkOwner(WorkQueue queue) {
        this.queue = queue;
    }
}
