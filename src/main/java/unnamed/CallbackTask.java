/*
 * Holds a kind and two untyped objects whose meaning depends on the kind. run casts the objects to
 * the types that kind expects and acts on them. A kind with no case does nothing.
 */
package unnamed;

/**
 * Runs one piece of queued work, picked by kind: 14 is an equalizer method call answered through
 * its delegate.
 */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 14:
                ParamMap call = (ParamMap) first;
                ResultCallback result = (ResultCallback) second;
                // An exception thrown by either equalizer call is reported as "equalizer_error"
                // with its message instead of reaching the thread that runs the task.
                try {
                    switch ((String) call.method) {
                        case "configure":
                            AndroidEqualizer.configure(call, result);
                            break;
                        case "release":
                            AndroidEqualizer.releaseEqualizer();
                            // Release produces no value, so success is sent with null after it
                            // returns.
                            result.success(null);
                            break;
                        default:
                            result.notImplemented();
                    }
                } catch (Exception error) {
                    result.error("equalizer_error", error.getMessage(), null);
                }
                break;
            case 6:
                // On the queue's runner: the submitted item runs for its queue.
                ((WorkItem) second).run((WorkQueue) first);
                break;
            default:
                break;
        }
    }
}
