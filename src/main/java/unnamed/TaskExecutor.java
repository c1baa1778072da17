/*
 * Takes tasks to run; when and on which thread belong to the implementation.
 */
package unnamed;

public interface TaskExecutor {
    void submit(Runnable task);
}
