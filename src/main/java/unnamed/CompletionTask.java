/*
 * run computes the payload on whichever thread executes it and completes the handle; if compute
 * throws, the handle is never completed.
 */
package unnamed;

/** Computes the payload and completes the handle with its value. */
public final class CompletionTask implements Runnable {
    public final TaskPayload payload;
    public final CompletionHandle completion;

    public CompletionTask(TaskPayload payload, CompletionHandle completion) {
        this.payload = payload;
        this.completion = completion;
    }

    @Override
    public void run() {
        completion.complete(payload.compute());
    }
}
