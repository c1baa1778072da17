/*
 * Immutable record of an export's result: the inputs, the audio and video encoder names, an
 * optimization result code, and the error if there was one.
 */
package unnamed;

/** How an export ended. */
public final class ExportSummary {
    public final FrozenList inputs;
    /**
     * Null when no audio encoder was used; MetricsReporter then adds neither an audio transcode
     * operation nor an audio codec name.
     */
    public final String audioEncoderName;
    public final String videoEncoderName;
    public final int optimizationResult;
    public final ExportError exportError;

    public ExportSummary(FrozenList inputs, String audioEncoderName, String videoEncoderName, int optimizationResult,
            ExportError exportError) {
        this.inputs = inputs;
        this.audioEncoderName = audioEncoderName;
        this.videoEncoderName = videoEncoderName;
        this.optimizationResult = optimizationResult;
        this.exportError = exportError;
    }
}
