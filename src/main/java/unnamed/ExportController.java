/*
 * Holds the state of one export: the output path and muxer factory it was made with, the
 * composition and run started last, a progress percentage and a resume state. startExport records
 * the composition and bundles muxer, listener and start position in a Holder kept as activeRun,
 * and releaseResources drops that run. isMetricsEnabled is true only when a reporter was given at
 * construction.
 */
package unnamed;

/** Runs the export of a composition into an output file and reports how it ends. */
public final class ExportController {
    public final String outputPath;
    public final Object muxerFactory;
    /**
     * Created with this controller as its owner, so anything holding the listener can reach back
     * to this controller.
     */
    public final ListenerHolder muxerListener = new ListenerHolder(this);
    public final ListenerSet listeners = new ListenerSet();
    public final ResultBuilder resultBuilder = new ResultBuilder();
    public final MetricsReporter metricsReporter;
    public CompositionSpec composition;
    public int state;
    public Object activeRun;
    public Object pendingSession;
    /** The percentage of the export done, -1 while unknown. */
    public int progress = -1;

    public ExportController(String outputPath, Object muxerFactory, MetricsReporter metricsReporter) {
        this.outputPath = outputPath;
        this.muxerFactory = muxerFactory;
        this.metricsReporter = metricsReporter;
    }

    /** States 1 to 4 continue an export resumed from an earlier output. */
    public boolean isResuming() {
        // Any state outside 1 to 4, such as 0 or a negative value, counts as a fresh export.
        return state >= 1 && state <= 4;
    }

    public boolean isMetricsEnabled() {
        return metricsReporter != null;
    }

    /** 2 with the percentage in holder while it is known, else 0. */
    public int getProgress(ProgressHolder holder) {
        // While progress is still -1, holder is left untouched and 0 is returned; with progress
        // 40, holder gets 40 and the result is 2.
        if (progress < 0) {
            return 0;
        }
        holder.progress = progress;
        return 2;
    }

    /** Starts the composition's export through the muxer, from startPositionUs. */
    public void startExport(CompositionSpec composition, OutputMuxer muxer, ListenerHolder listener, long startPositionUs) {
        this.composition = composition;
        // Replaces any earlier run; first is the muxer, second the listener and third the start
        // position, autoboxed to a Long.
        activeRun = new Holder(muxer, listener, startPositionUs);
    }

    public void releaseResources() {
        activeRun = null;
    }
}
