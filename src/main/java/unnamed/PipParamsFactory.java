/*
 * Gives a fresh, empty picture-in-picture parameters builder on each call.
 */
package unnamed;

import android.app.PictureInPictureParams;

public final class PipParamsFactory {
    public static PictureInPictureParams.Builder newBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
