/*
 * Immutable record of how an export's muxer was set up: its output path, factory, reporting
 * listener, a mode number and a format for appending.
 */
package unnamed;

/** The muxer an export writes its output file through, with the settings it was made with. */
public final class OutputMuxer {
    public final String outputPath;
    public final Object factory;
    public final ListenerHolder listener;
    public final int mode;
    public final Object appendFormat;

    public OutputMuxer(String outputPath, Object factory, ListenerHolder listener, int mode, Object appendFormat) {
        this.outputPath = outputPath;
        this.factory = factory;
        this.listener = listener;
        this.mode = mode;
        this.appendFormat = appendFormat;
    }
}
