/*
 * Fetches a font family from a font provider on an executor and reports either a Typeface or the
 * failure to a callback. load reads the executor under the lock and then runs the whole fetch on
 * it. Errors thrown during the fetch are caught and passed to onFailed, so every outcome reaches
 * the callback.
 */
package unnamed;

import android.content.Context;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.util.concurrent.Executor;

/** Fetches the requested font from its provider on the executor it was given. */
public final class FontMetadataLoader {
    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    /**
     * load runs on whichever executor is set here at the moment it is called; the field is read
     * under lock.
     */
    public Executor executor;

    public FontMetadataLoader(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }

    public void load(LoaderCallback callback) {
        Executor runner;
        synchronized (lock) {
            // Only the read of the executor is locked; the fetch itself runs outside the lock on
            // the runner's thread.
            runner = executor;
        }
        runner.execute(() -> {
            try {
                // fetchFonts blocks while it queries the provider, which is why it runs on the
                // executor; the null argument passes no cancellation signal.
                FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, request);
                FontsContract.FontInfo[] fonts = result.getFonts();
                // Fails when the provider's status is not OK, when it returns no fonts, or when
                // the first font's own result code is not OK; checking the length first keeps
                // fonts[0] in bounds.
                if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK || fonts.length == 0
                        || fonts[0].getResultCode() != FontsContract.Columns.RESULT_CODE_OK) {
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                }
                callback.onLoaded(FontsContract.buildTypeface(context, null, fonts));
            } catch (Throwable th) {
                // Catches every Throwable, so an exception thrown by onLoaded itself also arrives
                // here as a failure.
                callback.onFailed(th);
            }
        });
    }
}
