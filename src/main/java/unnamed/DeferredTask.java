package unnamed;

import android.content.Context;

/** Kind 1: the noisy-audio manager's receiver is unregistered from its context. */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 1) {
            SpatializerHelper manager = (SpatializerHelper) target;
            ((Context) manager.target).unregisterReceiver((NoisyAudioReceiver) manager.companion);
        }
    }
}
