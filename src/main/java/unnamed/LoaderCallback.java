/*
 * Receives either the loaded Typeface or the error that stopped the load.
 */
package unnamed;

import android.graphics.Typeface;

public interface LoaderCallback {
    void onLoaded(Typeface typeface);

    void onFailed(Throwable error);
}
