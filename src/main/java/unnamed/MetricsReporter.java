/*
 * Turns the outcome of an export into the data of a platform EditingEndedEvent. A static table
 * maps export error codes to event error codes. newEndedEventBuilder starts an event with the time
 * passed since this reporter was created, addCommonFields adds the exporter name and operation
 * types, and the static helpers build item infos for the inputs and the output. The session held
 * here is where the finished event is sent.
 */
package unnamed;

import android.media.metrics.EditingEndedEvent;
import android.media.metrics.MediaItemInfo;
import android.os.SystemClock;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

/** Builds the platform's editing metrics of an export and holds the session they go to. */
public final class MetricsReporter {
    /** Export error codes and the ended event's error codes for them. */
    public static final SparseIntArray ERROR_CODES = new SparseIntArray();

    static {
        // Read as key, value pairs, so the array length has to stay even; several export codes can
        // share one event code, as 7001, 7002 and 7003 all give 19.
        int[] pairs = {1001, 2, 2000, 3, 2001, 4, 2002, 5, 2004, 6, 2005, 7, 2006, 8, 2007, 9, 2008, 10, 3001, 11,
            3002, 12, 3003, 13, 4001, 14, 4002, 15, 4003, 16, 5001, 17, 6001, 18, 7001, 19, 7002, 19, 7003, 19};
        for (int i = 0; i < pairs.length; i += 2) {
            // A later pair that repeats a key overwrites the earlier value.
            ERROR_CODES.put(pairs[i], pairs[i + 1]);
        }
    }

    public final MetricsSession session;
    public final String exporterName;
    /**
     * Taken from elapsedRealtime, which keeps counting through deep sleep and does not move with
     * wall-clock changes.
     */
    public final long createdAtMs = SystemClock.elapsedRealtime();

    public MetricsReporter(MetricsSession session, String exporterName) {
        this.session = session;
        this.exporterName = exporterName;
    }

    public EditingEndedEvent.Builder newEndedEventBuilder(int finalState) {
        // A reporter created at 10000 ms and called at 12500 ms records 2500 ms.
        return new EditingEndedEvent.Builder(finalState).setTimeSinceCreatedMillis(SystemClock.elapsedRealtime() - createdAtMs);
    }

    public void addCommonFields(EditingEndedEvent.Builder builder, ExportSummary summary, boolean resuming) {
        builder.setExporterName(exporterName);
        // Audio and video transcode are added independently, so an export that encoded both gets
        // both operation types, and one that encoded neither gets none.
        if (summary.audioEncoderName != null) {
            builder.addOperationType(EditingEndedEvent.OPERATION_TYPE_AUDIO_TRANSCODE);
        }
        if (summary.videoEncoderName != null) {
            builder.addOperationType(EditingEndedEvent.OPERATION_TYPE_VIDEO_TRANSCODE);
        }
        if (resuming) {
            builder.addOperationType(EditingEndedEvent.OPERATION_TYPE_RESUMED);
        }
    }

    /** One item per processed input, each given as the MediaFormat of its samples. */
    public static ArrayList<MediaItemInfo> toMediaItemInfos(List<?> inputs) {
        ArrayList<MediaItemInfo> infos = new ArrayList<>();
        for (Object input : inputs) {
            // Every input must be a MediaFormat, or this cast throws ClassCastException.
            MediaFormat format = (MediaFormat) input;
            // Values are passed as they are, including 0 wherever the format never had them set.
            infos.add(new MediaItemInfo.Builder().addSampleMimeType(format.sampleMimeType)
                    .setAudioSampleRateHz(format.sampleRate).setAudioChannelCount(format.channelCount).build());
        }
        return infos;
    }

    public static MediaItemInfo outputItemInfo(ExportSummary summary) {
        MediaItemInfo.Builder info = new MediaItemInfo.Builder();
        // Codec names are added audio first, then video; with neither encoder the item carries no
        // codec name.
        if (summary.audioEncoderName != null) {
            info.addCodecName(summary.audioEncoderName);
        }
        if (summary.videoEncoderName != null) {
            info.addCodecName(summary.videoEncoderName);
        }
        return info.build();
    }
}
