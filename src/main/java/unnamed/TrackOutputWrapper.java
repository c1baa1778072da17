/*
 * Decorator around a TrackOutput that copies each format to a TrackFormatSink before forwarding
 * it; duration, sample data and metadata pass straight through. needsRestart is set from outside
 * and is reported with the next format.
 */
package unnamed;

import java.io.IOException;

/** A subtitle track's output: formats also go to the sink, everything else to the wrapped output. */
public final class TrackOutputWrapper implements TrackOutput {
    public final TrackOutput delegate;
    public final TrackFormatSink formatSink;
    public boolean needsRestart;

    public TrackOutputWrapper(TrackOutput delegate, TrackFormatSink formatSink) {
        this.delegate = delegate;
        this.formatSink = formatSink;
    }

    @Override
    public void format(MediaFormat format) {
        // The sink sees the format before the wrapped output does, and only the first format after
        // needsRestart is set carries true; e.g. set, format A, format B gives true, then false.
        formatSink.onFormat(format, needsRestart);
        needsRestart = false;
        delegate.format(format);
    }

    @Override
    public void durationUs(long durationUs) {
        delegate.durationUs(durationUs);
    }

    @Override
    public int sampleData(ExtractorInput input, int length, boolean allowEndOfInput) throws IOException {
        return delegate.sampleData(input, length, allowEndOfInput);
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData) {
        delegate.sampleMetadata(timeUs, flags, size, offset, cryptoData);
    }
}
