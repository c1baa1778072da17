/*
 * Caches bounding rectangles from an InsetsSnapshot for ten single-bit modes, in two tables of ten
 * slots indexed by ObjectUtils.typeIndex of the mode.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public abstract class RectLookupTable {
    public final Rect[][] primaryRects = new Rect[10][];
    public final Rect[][] secondaryRects = new Rect[10][];

    public RectLookupTable() {
        this(new InsetsSnapshot());
    }

    public abstract InsetsSnapshot createConfig();

    public final void clear() {
    }

    /**
     * fillRects runs from the constructor, so a subclass override executes before that subclass's
     * own fields are initialised.
     */
    public RectLookupTable(InsetsSnapshot config) {
        fillRects(config);
    }

    public void fillRects(InsetsSnapshot config) {
        int mode = 1;
        // Visits modes 1, 2, 4 up to 512, ten bit values for the ten table slots.
        while (mode <= 512) {
            List<Rect> boundingBoxes = config.impl.boundingRects(mode);
            Rect[] rects = boundingBoxes.toArray(new Rect[boundingBoxes.size()]);
            int modePosition = ObjectUtils.typeIndex(mode);
            this.primaryRects[modePosition] = rects;
            // Mode 8 gets no visibility-ignoring entry, so its secondaryRects slot stays null.
            if (mode != 8) {
                List<Rect> hiddenBoundingBoxes = config.impl.boundingRectsIgnoringVisibility(mode);
                this.secondaryRects[modePosition] = hiddenBoundingBoxes.toArray(new Rect[hiddenBoundingBoxes.size()]);
            }
            mode <<= 1;
        }
    }
}
