/*
 * A single-method interface for handing a work item off to run.
 */
package unnamed;

public interface WorkSubmitter {
    void submit(WorkItem item);
}
