/*
 * Broadcast receiver that reacts only to the audio-becoming-noisy action, posting a TaskRunnable
 * of kind 2 that wraps this receiver onto the dispatcher, so the handling runs there rather than
 * in onReceive.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NoisyAudioReceiver extends BroadcastReceiver {
    public final AudioEventListener listener;
    public final TaskQueue dispatcher;
    public final SpatializerHelper owner;

    public NoisyAudioReceiver(SpatializerHelper owner, TaskQueue dispatcher, AudioEventListener listener) {
        this.owner = owner;
        this.dispatcher = dispatcher;
        this.listener = listener;
    }

    public final void onReceive(Context context, Intent intent) {
        if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
            dispatcher.post(new TaskRunnable(2, this));
        }
    }
}
