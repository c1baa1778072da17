/*
 * Wraps a platform WindowInsets in an Impl that gives the bounding rectangles of chosen inset
 * types, either only those now visible or also hidden ones. The no-argument constructor builds its
 * insets from an unset builder.
 */
package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.util.List;

/** Wraps window insets; with none given, empty insets. */
public final class InsetsSnapshot {
    public final Impl impl;

    public InsetsSnapshot() {
        this(new WindowInsets.Builder().build());
    }

    public InsetsSnapshot(WindowInsets insets) {
        this.impl = new Impl(insets);
    }

    public static final class Impl {
        public final WindowInsets insets;

        Impl(WindowInsets insets) {
            this.insets = insets;
        }

        /**
         * mode is passed on unchanged as the WindowInsets.Type mask that selects the inset types.
         */
        public List<Rect> boundingRects(int mode) {
            return insets.getBoundingRects(mode);
        }

        /**
         * Unlike boundingRects, this also counts the rectangles of insets that are currently
         * hidden.
         */
        public List<Rect> boundingRectsIgnoringVisibility(int mode) {
            return insets.getBoundingRectsIgnoringVisibility(mode);
        }
    }
}
