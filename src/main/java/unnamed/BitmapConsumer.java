/*
 * A single-method interface, so a lambda can serve as the consumer.
 */
package unnamed;

import android.graphics.Bitmap;

/** Takes a delivered bitmap and completes the handle once it is done with it. */
public interface BitmapConsumer {
    void accept(Bitmap bitmap, CompletionHandle handle);
}
