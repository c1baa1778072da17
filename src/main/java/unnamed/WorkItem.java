/*
 * A unit of work that is handed the queue it runs for.
 */
package unnamed;

/** Work that runs for its queue. */
public interface WorkItem {
    void run(WorkQueue queue);
}
