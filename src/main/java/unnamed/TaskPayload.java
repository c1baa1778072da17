/*
 * Single method that produces a task's result value.
 */
package unnamed;

/** The work of a task; its value completes the task's handle. */
public interface TaskPayload {
    Object compute();
}
