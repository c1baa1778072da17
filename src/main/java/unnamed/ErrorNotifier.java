/*
 * Carries one export failure to an export listener as a ListenerEvent; whatever dispatches the
 * event calls invoke with each listener, which forwards the composition, summary and error.
 */
package unnamed;

/** Tells an export listener that the controller's export failed. */
public final class ErrorNotifier implements ListenerEvent {
    public final ExportController controller;
    public final ExportSummary summary;
    public final ExportError error;

    public ErrorNotifier(ExportController controller, ExportSummary summary, ExportError error) {
        this.controller = controller;
        this.summary = summary;
        this.error = error;
    }

    /**
     * The listener must be an ExportListener or the cast throws ClassCastException; the
     * controller's composition is read when invoke runs, not when the event was built.
     */
    @Override
    public void invoke(Object listener) {
        ((ExportListener) listener).onError(controller.composition, summary, error);
    }
}
