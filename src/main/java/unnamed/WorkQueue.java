/*
 * Keeps the executor that runs submitted work as a public final field.
 */
package unnamed;

import java.util.concurrent.Executor;

/** Work submitted here runs on runner. */
public final class WorkQueue {
    public final Executor runner;

    public WorkQueue(Executor runner) {
        this.runner = runner;
    }
}
