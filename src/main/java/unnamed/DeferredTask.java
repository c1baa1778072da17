/*
 * Does one registration step chosen by kind, and any other kind does nothing. Both kinds cast
 * target to SpatializerHelper, then use its target field as the Android Context and its companion
 * field as the NoisyAudioReceiver.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;

/** The noisy-audio manager's receiver is unregistered from its context (kind 1) or registered (kind 2). */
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
        } else if (kind == 2) {
            SpatializerHelper manager = (SpatializerHelper) target;
            // The filter matches only the becoming-noisy broadcast, which the system sends when
            // audio is about to move to the device speaker.
            IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            ((Context) manager.target).registerReceiver((NoisyAudioReceiver) manager.companion, filter);
        }
    }
}
