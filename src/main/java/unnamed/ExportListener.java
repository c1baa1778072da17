/*
 * Receives a failed export's composition, the summary of how it ended and the error that ended it.
 */
package unnamed;

public interface ExportListener {
    void onError(CompositionSpec composition, ExportSummary summary, ExportError error);
}
