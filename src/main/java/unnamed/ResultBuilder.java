/*
 * Accumulates an export's inputs, encoder names, optimization result and error, then turns them
 * into an ExportSummary.
 */
package unnamed;

/** Gathers what an export did into its summary. */
public final class ResultBuilder {
    public ListCollector processedInputs = new ListCollector();
    public String audioEncoderName;
    public String videoEncoderName;
    public int optimizationResult;
    public ExportError exportError;

    /**
     * Returns every field to its initial state, with a new ListCollector, so the builder can
     * gather the next export.
     */
    public void reset() {
        processedInputs = new ListCollector();
        audioEncoderName = null;
        videoEncoderName = null;
        optimizationResult = 0;
        exportError = null;
    }

    public ExportSummary build() {
        return new ExportSummary(processedInputs.build(), audioEncoderName, videoEncoderName, optimizationResult,
                exportError);
    }
}
