/*
 * Answers two UI calls by queuing jobs on one static single-thread executor, so artwork jobs from
 * every instance run one after another in the order they were submitted. A save first creates an
 * "artwork" folder under the app's cache directory on the calling thread, so the folder is made
 * before the job is queued. The static helpers keep no state: one asks the system for a thumbnail,
 * one draws a coloured text square, and one decodes image bytes.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Size;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The artwork channel: "saveArtwork" makes an item's artwork (ArtworkSaver) and "compactCover"
 * compacts a picked cover (BackgroundTask case 0), each on the worker thread; replies come on the
 * main handler.
 */
public final class ArtworkRenderer implements MethodCallHandler {
    /**
     * Static and bound to the main looper, so all instances and worker jobs share one handler for
     * the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread for the whole process, and nothing in this class shuts it down.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Background colours by category; white text stays readable on each. */
    public static final int[] COLORS = {0xFF1B5E20, 0xFF0D47A1, 0xFF4A148C, 0xFFB71C1C, 0xFFE65100, 0xFF006064};
    public final Context context;

    public ArtworkRenderer(Context context) {
        this.context = context;
    }

    @Override
    public final void onMethodCall(ParamMap call, ResultCallback result) {
        switch ((String) call.method) {
            case "saveArtwork":
                File dir = new File(context.getCacheDir(), "artwork");
                // mkdirs returns false when the folder already exists; the result is ignored, so
                // repeating the call is harmless.
                dir.mkdirs();
                // String.valueOf turns a missing id into the text "null" instead of throwing, and
                // turns a number or string id into its text form.
                executor.execute(new ArtworkSaver(dir, String.valueOf(call.argument("id")), context, call, result));
                break;
            case "compactCover":
                executor.execute(new BackgroundTask(call.argument("path"), context, result, 0));
                break;
            default:
                // Any other method name answers notImplemented, which the UI sees as an unhandled
                // call.
                result.notImplemented();
        }
    }

    /** The device's thumbnail for the item, or null when it has none. */
    public static Bitmap loadThumbnail(Context context, Uri uri, boolean video) {
        try {
            // API 29 added ContentResolver.loadThumbnail, which takes a size and works for any
            // media type.
            if (Build.VERSION.SDK_INT >= 29) {
                // Asks for a 512 by 512 thumbnail; the null cancellation signal means this call
                // cannot be cancelled.
                return context.getContentResolver().loadThumbnail(uri, new Size(512, 512), null);
            }
            // Below 29 only videos have thumbnails of their own.
            return video ? MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
                    ContentUris.parseId(uri), MediaStore.Video.Thumbnails.MINI_KIND, null) : null;
        } catch (Exception error) {
            // ContentUris.parseId throws on a URI whose last segment is not a number; that failure
            // also ends up here and gives null.
            return null;
        }
    }

    /** A 512x512 square in the category's colour with the title and artist written on it. */
    public static Bitmap drawPlaceholder(String title, String artist, String category) {
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // floorMod keeps the index from 0 to 5 even for a negative hashCode, e.g. a hash of -7
        // gives 5 where % would give -1; equal categories always get the same colour, and a null
        // category throws.
        canvas.drawColor(COLORS[Math.floorMod(category.hashCode(), COLORS.length)]);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(40);
        // Centre alignment makes x 256 the middle of each line, and y is the baseline, so the
        // artist line sits 50 pixels below the title; text is drawn on one line and is not
        // wrapped.
        canvas.drawText(title, 256, 250, paint);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(28);
        canvas.drawText(artist, 256, 300, paint);
        return bitmap;
    }

    public static Bitmap decodeBitmap(byte[] bytes) {
        // Decodes the whole array; BitmapFactory returns null for bytes it cannot read as an
        // image, and a null array throws.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
