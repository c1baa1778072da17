/*
 * Groups several unrelated roles behind shared untyped fields, each set up by its own constructor:
 * a Spatializer state listener, an extractor output that wraps type-3 tracks, a holder of task
 * queues for a noisy-audio receiver, and a handler for the "flutter/restoration" channel. target,
 * store and companion are cast to different types in each role, so a method only works on an
 * instance built by the constructor that filled those fields with matching types. active is shared
 * by all roles. createPayload builds a map with "enabled" set to true and the given data.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.Spatializer;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Objects;

public final class SpatializerHelper implements ExtractorOutput {
   public Object target;
   public Object store;
   public final Object companion;
   public boolean active;

   public SpatializerHelper(Context context, AudioListener listener, Boolean disabled) {
      AudioManager audioManager;
      if (context == null) {
         audioManager = null;
      } else {
         audioManager = MathUtil.getAudioManager(context);
      }

      // A null context skips setup. A null disabled flag counts as enabled, so the listener is set
      // up unless disabled is true.
      if (audioManager != null && (disabled == null || !disabled)) {
         Spatializer spatializer = audioManager.getSpatializer();
         this.target = spatializer;
         // Any level other than none counts as active.
         this.active = spatializer.getImmersiveAudioLevel() != Spatializer.SPATIALIZER_IMMERSIVE_LEVEL_NONE;
         SpatializerListenerAdapter adapter = new SpatializerListenerAdapter(listener);
         this.store = adapter;
         // The constructing thread must have a Looper, or requireNonNull throws. State-change
         // callbacks are delivered through this handler.
         Handler handler = new Handler(Objects.requireNonNull(Looper.myLooper()));
         this.companion = handler;
         spatializer.addOnSpatializerStateChangedListener(new HandlerExecutor(2, handler), adapter);
      } else {
         this.target = null;
         this.active = false;
         this.companion = null;
         this.store = null;
      }
   }

   public static HashMap createPayload(byte[] data) {
      HashMap payload = new HashMap<>();
      payload.put("enabled", Boolean.TRUE);
      payload.put("data", data);
      return payload;
   }

   @Override
   public TrackOutput track(int id, int type) {
      SparseArray wrappers = (SparseArray) this.store;
      ExtractorOutput delegate = (ExtractorOutput) this.target;
      TrackOutput output;
      // Type 3 tracks are wrapped once per id; any other type marks non-wrapped tracks as present.
      if (type != 3) {
         this.active = true;
         output = delegate.track(id, type);
      } else {
         // Example: the first call for id 5 creates and caches a wrapper. Later calls for id 5
         // return that same wrapper instead of asking the delegate again.
         TrackOutputWrapper existing = (TrackOutputWrapper) wrappers.get(id);
         output = existing;
         if (existing == null) {
            TrackOutputWrapper wrapper = new TrackOutputWrapper(delegate.track(id, type), (TrackFormatSink) this.companion);
            wrappers.put(id, wrapper);
            output = wrapper;
         }
      }

      return output;
   }

   @Override
   public void seekMap(SeekMap seekMap) {
      ((ExtractorOutput) this.target).seekMap(seekMap);
   }

   /** Posts the receiver's registration once and sets active; scheduleDeferredWork undoes it. */
   public void scheduleRegistration() {
      if (this.active) {
         return;
      }

      ((TaskQueue) this.store).post(new DeferredTask(2, this));
      this.active = true;
   }

   /** Posts the receiver's unregistration once per scheduleRegistration and clears active. */
   public void scheduleDeferredWork() {
      if (!this.active) {
         return;
      }

      ((TaskQueue) this.store).post(new DeferredTask(1, this));
      this.active = false;
   }

   @Override
   public void endTracks() {
      SparseArray wrappers = (SparseArray) this.store;
      ((ExtractorOutput) this.target).endTracks();
      // Only track sets active here, when a non-type-3 track is requested, so cached wrappers are
      // flagged to restart only once such a track exists.
      if (this.active) {
         for (int i = 0; i < wrappers.size(); ++i) {
            ((TrackOutputWrapper) wrappers.valueAt(i)).needsRestart = true;
         }
      }

   }

   public SpatializerHelper(ExtractorOutput delegate, TrackFormatSink formatSink) {
      this.target = delegate;
      this.companion = formatSink;
      this.store = new SparseArray<>();
   }

   public SpatializerHelper(Context context, Looper looper, Looper receiverLooper, EventListener listener, TaskQueueFactory factory) {
      super();
      this.target = context.getApplicationContext();
      this.store = factory.create(looper, null);
      // There are two task queues: store, on looper, receives the registration tasks, and the
      // receiver gets its own queue on receiverLooper.
      this.companion = new NoisyAudioReceiver(this, factory.create(receiverLooper, null), listener);
   }

   public SpatializerHelper(ChannelHost host) {
      super();
      AudioOutput channel = new AudioOutput(host, "flutter/restoration", StandardCodecs.STANDARD, null);
      this.active = false;
      this.companion = channel;
      channel.setHandler(new ChannelHandler(25, this));
   }
}
