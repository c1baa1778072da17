/*
 * Checked exception for a failed export that carries a numeric error code next to its message;
 * MetricsReporter maps these codes to event codes.
 */
package unnamed;

/** An export failure; 7003 means the output could not be appended to. */
public final class ExportError extends Exception {
    public final int errorCode;

    public ExportError(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
