/*
 * Keeps one shared content observer registered on the MediaStore audio and video external URIs
 * while an event sink is listening. onListen stores the sink and registers, and onCancel drops the
 * sink and unregisters. All state is static, and context must be assigned before either runs, or
 * the uninitialized-property exception is thrown.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

public final class MediaObserverRegistry implements EventStreamHandler {
   public static Context context;
   public static ChannelWriter sink;
   public static boolean registered;
   public static final MediaObserverRegistry INSTANCE = new MediaObserverRegistry();
   public static final SettingsObserver observer = new SettingsObserver(new Handler(Looper.getMainLooper()));

   public static void registerObservers() {
      if (sink != null) {
         // The registered flag prevents a second registration when onListen is called again.
         if (registered) {
            return;
         }

         try {
            Context appContext = MediaObserverRegistry.context;
            if (appContext == null) {
               Intrinsics.throwUninitializedPropertyAccessException("context");
               throw null;
            }
            ContentResolver resolver = appContext.getContentResolver();
            resolver.registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer);
            // This is set right after the audio registration, so a SecurityException on the video
            // step still leaves registered true and later calls will not retry video.
            registered = true;
            Context videoContext = MediaObserverRegistry.context;
            if (videoContext == null) {
               Intrinsics.throwUninitializedPropertyAccessException("context");
               throw null;
            }
            videoContext.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);
         } catch (SecurityException e) {
            // Without audio access nothing is registered; without video access only the audio observer is.
         }
      }

   }

   @Override
   public final void onListen(ChannelWriter sink) {
      MediaObserverRegistry.sink = sink;
      registerObservers();
   }

   @Override
   public final void onCancel() {
      sink = null;
      if (registered) {
         Context appContext = context;
         if (appContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
         }

         // One unregister call removes the shared observer from both URIs.
         appContext.getContentResolver().unregisterContentObserver(observer);
      }

      registered = false;
   }
}
