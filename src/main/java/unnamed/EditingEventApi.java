/*
 * Three static helpers, each passing one value to one EditingEndedEvent.Builder method; they
 * return nothing, so the calls cannot be chained.
 */
package unnamed;

import android.media.metrics.EditingEndedEvent;
import android.media.metrics.MediaItemInfo;

/** Ended-event builder calls of API 35. */
public final class EditingEventApi {
    public static void setFinalProgress(EditingEndedEvent.Builder builder, int percent) {
        builder.setFinalProgressPercent(percent);
    }

    /**
     * Each call adds one input item, so several inputs need several calls.
     */
    public static void addInputItemInfo(EditingEndedEvent.Builder builder, MediaItemInfo info) {
        builder.addInputMediaItemInfo(info);
    }

    public static void setOutputItemInfo(EditingEndedEvent.Builder builder, MediaItemInfo info) {
        builder.setOutputMediaItemInfo(info);
    }
}
