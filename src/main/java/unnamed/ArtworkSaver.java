/*
 * Makes sure a JPEG artwork file named auto-<name>.jpg exists in a directory and reports it
 * through a callback. A non-empty existing file is reused. Otherwise a thumbnail from the "uri"
 * parameter or a drawn placeholder is downscaled, written through a temporary file and moved into
 * place, and then the directory's JPEG files are trimmed. Outcomes are posted to
 * ArtworkRenderer.mainHandler: the file on success, code 0 on any Exception and code 1 on
 * OutOfMemoryError.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class ArtworkSaver implements Runnable {
   public final File dir;
   public final String name;
   public final Context context;
   public final ParamMap params;
   public final ResultCallback callback;

   public ArtworkSaver(File dir, String name, Context context, ParamMap params, ResultCallback callback) {
      this.dir = dir;
      this.name = name;
      this.context = context;
      this.params = params;
      this.callback = callback;
   }

   @Override
   public final void run() {
      Handler handler = ArtworkRenderer.mainHandler;
      try {
         File file = new File(dir, "auto-" + name + ".jpg");
         // An existing non-empty image is reused as is.
         if (!file.isFile() || file.length() == 0L) {
            String uriString = (String) params.argument("uri");
            Uri uri = Uri.parse(uriString == null ? "" : uriString);
            Bitmap bitmap = ArtworkRenderer.loadThumbnail(context, uri, Intrinsics.areEqual(params.argument("kind"), "video"));
            if (bitmap == null) {
               String title = (String) params.argument("title");
               String artist = (String) params.argument("artist");
               String category = (String) params.argument("category");
               bitmap = ArtworkRenderer.drawPlaceholder(title == null ? "" : title, artist == null ? "" : artist, category == null ? "" : category);
            }

            // Downscale so that the longer side is at most 512 px.
            float scale = Math.min(1.0F, 512.0F / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            Bitmap scaled;
            if (scale < 1.0F) {
               // Example: 1024x768 gives scale 0.5 and a 512x384 result. The casts truncate, so a
               // very thin image such as 10000x1 would scale its short side to 0, which the clamp
               // below raises to 1.
               int width = (int) (bitmap.getWidth() * scale);
               int height = (int) (bitmap.getHeight() * scale);
               scaled = Bitmap.createScaledBitmap(bitmap, width < 1 ? 1 : width, height < 1 ? 1 : height, true);
            } else {
               scaled = bitmap;
            }

            // The thread id in the temporary name keeps savers on different threads that share a
            // name from writing into the same .part file.
            File partFile = new File(dir, name + "-" + Thread.currentThread().getId() + ".part");
            try {
               FileOutputStream stream = new FileOutputStream(partFile);
               try {
                  if (!scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream)) {
                     throw new IllegalArgumentException("Failed requirement.");
                  }
               } catch (Throwable e) {
                  // The stream is closed with the pending error before it is rethrown, so a failed
                  // compress still releases the file handle and ends in the outer Exception
                  // handler with code 0.
                  CloseableUtils.closeFinally(stream, e);
                  throw e;
               }
               stream.close();
               // The image is written to a temporary file first and then moved into place.
               if (!partFile.renameTo(file) && !file.isFile()) {
                  // A failed rename is accepted when the target already exists as a file, and that
                  // file is then used as is.
                  throw new IllegalStateException("Artwork write failed");
               }
            } finally {
               // Both bitmaps are recycled here, so neither may be used after this block. After a
               // successful rename partFile no longer exists, so the delete only matters after a
               // failure.
               if (scaled != bitmap) {
                  scaled.recycle();
               }
               bitmap.recycle();
               partFile.delete();
            }

            File[] files = dir.listFiles();
            if (files == null) {
               files = new File[0];
            }
            ArrayList<File> images = new ArrayList<>();
            for (File candidate : files) {
               if (FileUtils.extension(candidate).equals("jpg")) {
                  images.add(candidate);
               }
            }
            List<File> sorted = Sorting.sortedWith(images, new ArtworkFileComparator());
            long totalSize = 0L;
            for (File image : sorted) {
               totalSize += image.length();
            }
            // Trim the cache to 48 MiB without deleting the image just written.
            for (File image : sorted) {
               if (totalSize <= 50331648L) {
                  break;
               }
               if (!Intrinsics.areEqual(image, file)) {
                  long length = image.length();
                  // A failed delete leaves totalSize unchanged, and the loop moves on to the next
                  // file in comparator order.
                  if (image.delete()) {
                     totalSize -= length;
                  }
               }
            }
         }

         // This runs for both a reused and a newly written file, so every successful run refreshes
         // the file's timestamp.
         file.setLastModified(System.currentTimeMillis());
         handler.post(new FileResultRunnable(callback, file, 0));
      } catch (Exception e) {
         handler.post(new ResultRunnable(callback, 0));
      } catch (OutOfMemoryError e) {
         handler.post(new ResultRunnable(callback, 1));
      }
   }
}
