/*
 * Runnable that uses kind to pick one of two deferred actions on target; other kinds do nothing.
 */
package unnamed;

/**
 * Kind 2: a noisy-audio receiver tells its listener, while its manager is still active.
 * Kind 5: a release callback is told that its audio track was released.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                // target must match the type the kind expects, or the cast throws
                // ClassCastException.
                NoisyAudioReceiver receiver = (NoisyAudioReceiver) target;
                // active is checked when the task runs, not when it was posted, so a notice queued
                // before the manager stopped is dropped.
                if (receiver.owner.active) {
                    receiver.listener.onAudioBecomingNoisy();
                }
                break;
            case 5:
                ((ReleaseCallback) target).onReleased();
                break;
            default:
                break;
        }
    }
}
