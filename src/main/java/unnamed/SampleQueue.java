/*
 * In-memory sample queue for one track. append adds timed samples, and readData hands out the
 * format once, then the samples from readPosition. skipTo counts how far to move and advanceBy
 * applies the count. Errors come only from the attached DRM session, and reset drops the samples
 * but keeps format and formatRead.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

/** One track's loaded samples, read in order from readPosition. */
public final class SampleQueue {
    public final ArrayList<DecoderInputBuffer> samples = new ArrayList<>();
    public MediaFormat format;
    public DrmSession drmSession;
    public int readPosition;
    public boolean formatRead;

    /**
     * Samples are kept in arrival order; skipTo stops at the first later time, so it expects
     * ascending times.
     */
    public void append(long timeUs, byte[] data) {
        DecoderInputBuffer sample = new DecoderInputBuffer();
        sample.timeUs = timeUs;
        sample.data = data;
        samples.add(sample);
    }

    public void maybeThrowError() throws IOException {
        // With no DRM session there is never an error to throw.
        IOException error = drmSession == null ? null : drmSession.getError();
        if (error != null) {
            throw error;
        }
    }

    /**
     * Ready while unread samples remain, or once loading is finished even if none remain, so the
     * reader can reach the end of the stream.
     */
    public boolean isReady(boolean loadingFinished) {
        return readPosition < samples.size() || loadingFinished;
    }

    /** Flag 1 peeks (the sample stays), flag 2 asks for the format again. */
    public int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags, boolean loadingFinished) {
        // The format goes out before any sample, once per queue unless flag 2 asks for it again;
        // -5 fills formatHolder and leaves buffer untouched.
        if (format != null && (!formatRead || (readFlags & 2) != 0)) {
            formatHolder.format = format;
            formatRead = true;
            return -5;
        }
        if (readPosition == samples.size()) {
            // At the end, endOfStream marks a finished stream (-4); otherwise -3 tells the caller
            // to try again later.
            buffer.endOfStream = loadingFinished;
            return loadingFinished ? -4 : -3;
        }
        DecoderInputBuffer sample = samples.get(readPosition);
        buffer.timeUs = sample.timeUs;
        // The buffer takes the sample's array reference rather than a copy.
        buffer.data = sample.data;
        buffer.endOfStream = false;
        // With flag 1 set, readPosition stays put, so the next read returns the same sample.
        if ((readFlags & 1) == 0) {
            readPosition++;
        }
        return -4;
    }

    /** How many samples to skip so that the next one read is the last at or before positionUs. */
    public int skipTo(long positionUs, boolean loadingFinished) {
        int end = samples.size();
        // Once loading is finished and positionUs lies past the last sample, every unread sample
        // is skipped.
        if (loadingFinished && end > readPosition && positionUs > samples.get(end - 1).timeUs) {
            return end - readPosition;
        }
        int count = 0;
        // With times 0, 10, 20, 30, readPosition 0 and positionUs 25, this returns 2, so the next
        // read is time 20; a finished queue with positionUs past 30 skips all 4.
        while (readPosition + count + 1 < end && samples.get(readPosition + count + 1).timeUs <= positionUs) {
            count++;
        }
        return count;
    }

    /**
     * skipTo only counts, and the caller applies that count here.
     */
    public void advanceBy(int count) {
        readPosition += count;
    }

    public void reset() {
        samples.clear();
        readPosition = 0;
    }
}
