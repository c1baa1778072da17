/*
 * Assorted helpers: clamping, a brightness normalizer, an end-exclusive int range, the audio
 * manager lookup, and finding an emoji font provider. createFontConfig scans content providers for
 * the emoji font action and builds a config for the first one that is installed as a system app.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.provider.FontRequest;

public final class MathUtil {
    public static double clamp(double value, double min, double max) {
        // When min exceeds max the result is always min; clamp(5, 0, 3) gives 3, and a NaN value
        // stays NaN.
        return Math.max(min, Math.min(max, value));
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /** A window brightness: below 0 hands it back to the system (-1), above 1 is 1. */
    public static float normalize(float value) {
        // NaN is not below 0 and Math.min keeps NaN, so it passes through; -0.3 gives -1, 1.7
        // gives 1 and 0.4 stays 0.4.
        return value < 0.0f ? -1.0f : Math.min(value, 1.0f);
    }

    /** The ints from start up to, not including, end. */
    public static IntRange until(int start, int end) {
        // until(2, 5) is 2 to 4, while until(3, 3) becomes 3 to 2, which is empty.
        return new IntRange(start, end - 1);
    }

    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** The emoji font config of the device's system font provider, or null when it has none. */
    public static FontConfig createFontConfig(Context context) {
        Intent query = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        // Flags 0 asks for no extra match flags; providers come back in the package manager's
        // order, so the first system one found is used.
        for (ResolveInfo resolved : context.getPackageManager().queryIntentContentProviders(query, 0)) {
            ProviderInfo provider = resolved.providerInfo;
            // FLAG_SYSTEM limits the choice to providers installed as part of the system image.
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // Uses the FontRequest constructor without certificate lists; the query string
                // names the font to request from that provider.
                FontRequest request = new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font");
                return new FontConfig(new FontMetadataLoader(context, request));
            }
        }
        // With no system provider found, callers get null and have to check for it.
        return null;
    }
}
