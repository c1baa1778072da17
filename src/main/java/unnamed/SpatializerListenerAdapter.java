/*
 * Adapts the platform spatializer listener to an AudioListener and reports any enabled or
 * available change as one state-change call.
 */
package unnamed;

import android.media.Spatializer;

/** Passes each spatializer state change on to one AudioListener. */
public final class SpatializerListenerAdapter implements Spatializer.OnSpatializerStateChangedListener {
    public final AudioListener listener;

    public SpatializerListenerAdapter(AudioListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSpatializerEnabledChanged(Spatializer spatializer, boolean enabled) {
        // The enabled value is not passed on; the listener hears only that some state changed.
        listener.onSpatializerStateChanged();
    }

    @Override
    public void onSpatializerAvailableChanged(Spatializer spatializer, boolean available) {
        listener.onSpatializerStateChanged();
    }
}
