package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaPartsTest {
    static final class Input implements ExtractorInput {
        int left;
        Input(int left) { this.left = left; }
        public int read(byte[] buffer, int offset, int length) {
            int n = Math.min(length, left);
            left -= n;
            return n == 0 ? -1 : n;
        }
    }

    /** Takes the sample bytes; records samples as "timeUs/size/offset". */
    static final class Track implements TrackOutput, ExtractorOutput {
        final List<String> samples = new ArrayList<>();
        MediaFormat format;
        long durationUs;
        public void format(MediaFormat format) { this.format = format; }
        public void durationUs(long durationUs) { assertEquals(this.durationUs, durationUs); }
        public int sampleData(ExtractorInput in, int length, boolean allowEnd) throws IOException {
            return in.read(new byte[length], 0, length);
        }
        public void sampleMetadata(long timeUs, int flags, int size, int offset, Object c) {
            samples.add(timeUs + "/" + size + "/" + offset);
        }
        public TrackOutput track(int id, int type) { return this; }
        public void seekMap(SeekMap seekMap) { durationUs = ((WavSeekMap) seekMap).durationUs; }
        public void endTracks() {}
    }

    static void read(WavTrackWriter writer, Input input) throws IOException {
        while (!writer.readChunk(input, input.left)) {}
    }

    @Test
    public void wavWriterChecksBlockSizeAndEmitsWholeFrames() throws IOException {
        var out = new Track();
        assertEquals("Expected block size: 4; got: 2", assertThrows(WavFormatException.class,
                () -> new WavTrackWriter(out, out, new WavFormat(2, 15, 16, 2), "audio/raw", 2)).getMessage());
        // Mono 16 bits at 15 Hz: 2-byte frames, samples of 3 bytes (0.1 s).
        var writer = new WavTrackWriter(out, out, new WavFormat(1, 15, 16, 2), "audio/raw", 2);
        writer.seekTo(44 + 8, 44);
        assertEquals(266666L, out.durationUs);
        assertEquals("audio/wav", out.format.containerMimeType);
        read(writer, new Input(8));
        // Whole frames only, the odd byte kept; times rounded down.
        assertEquals(Arrays.asList("0/2/1", "66666/2/1", "133333/2/1", "200000/2/0"), out.samples);
        writer.discardTo(1000000L);
        read(writer, new Input(3));
        assertEquals("1000000/2/1", out.samples.get(4));
    }

    @Test
    public void rtpPacketsCompareByHeaderAndWrapSequence() {
        var builder = new Builder();
        builder.payloadType = 96; builder.sequenceNumber = 65535; builder.timestamp = 9000L; builder.ssrc = 255;
        var first = builder.build();
        builder.payload = new byte[] {1, 2};
        var second = builder.build();
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        assertEquals("RtpPacket(payloadType=96, seq=65535, timestamp=9000, ssrc=ff, marker=false)", first.toString());
        assertEquals(0, RtpPacket.nextSequenceNumber(first.sequenceNumber));
    }

    final FormatHolder holder = new FormatHolder();
    final DecoderInputBuffer buffer = new DecoderInputBuffer();

    static SampleStreamWrapper stream(LoadTask task, SampleQueue queue, int retries) {
        return new SampleStreamWrapper(new SampleStreamOwner(new SampleQueue[] {queue}, new Holder(null, task, null), type -> retries, 1), 0);
    }

    @Test
    public void streamReadsFormatSamplesAndSkips() {
        var queue = new SampleQueue();
        queue.format = new MediaFormat(new MediaFormatBuilder());
        for (long t = 0; t <= 300000; t += 100000) queue.append(t, new byte[1]);
        var stream = stream(null, queue, 0);
        assertTrue(stream.isReady());
        assertEquals(-5, stream.readData(holder, buffer, 0));
        assertSame(queue.format, holder.format);
        assertEquals(-4, stream.readData(holder, buffer, 1));
        assertEquals(-4, stream.readData(holder, buffer, 0));
        assertEquals(0L, buffer.timeUs);
        assertEquals(1, stream.skipData(250000));
        assertEquals(-4, stream.readData(holder, buffer, 0));
        assertEquals(200000L, buffer.timeUs);
        stream.owner.loadingFinished = true;
        assertEquals(1, stream.skipData(999999));
        assertEquals(-4, stream.readData(holder, buffer, 0));
        assertTrue(buffer.endOfStream);
    }

    @Test
    public void loadErrorsThrownAfterRetries() {
        var task = new LoadTask(2);
        var stream = stream(task, new SampleQueue(), Integer.MIN_VALUE);
        var error = new IOException("load");
        task.fail(error); task.fail(error);
        stream.maybeThrowError();
        task.fail(error);
        assertSame(error, assertThrows(IOException.class, stream::maybeThrowError));
        // The policy's count wins; a fatal error is thrown at once.
        var strict = stream(task, new SampleQueue(), 3);
        strict.maybeThrowError();
        strict.owner.loader.third = error;
        assertSame(error, assertThrows(IOException.class, strict::maybeThrowError));
    }

    @Test
    public void pendingResetReadsNothing() {
        var queue = new SampleQueue();
        queue.append(0L, new byte[1]);
        var stream = stream(null, queue, 0);
        stream.owner.pendingDeferredRetry = true;
        assertEquals(-4, stream.readData(holder, buffer, 0));
        // The track ran dry with a deferred retry pending: loading restarts from 0.
        assertEquals(-3, stream.readData(holder, buffer, 0));
        assertEquals(0L, stream.owner.pendingResetPositionUs);
        queue.append(0L, new byte[1]);
        assertFalse(stream.isReady());
        assertEquals(-3, stream.readData(holder, buffer, 0));
        assertEquals(0, stream.skipData(0L));
    }

    @Test
    public void drmContentGetsErrorSession() {
        var provider = new DrmSessionProvider();
        var host = new SessionHost() {};
        Format clear = new Format(null), drm = new Format(new byte[1]);
        assertEquals(0, provider.getCryptoType(clear));
        assertNull(provider.createDrmSession(host, clear));
        assertEquals(1, provider.getCryptoType(drm));
        var queue = new SampleQueue();
        queue.drmSession = provider.createDrmSession(host, drm);
        DrmSessionImpl error = (DrmSessionImpl) assertThrows(IOException.class, stream(null, queue, 0)::maybeThrowError);
        assertEquals(6001, error.errorCode);
    }

    @Test
    public void offloadNeedsFormatSupportForSecondaryFlags() {
        var builder = new OffloadFormatBuilder();
        builder.gaplessSupported = true;
        assertNull(builder.build());
        builder.formatSupported = true;
        assertTrue(builder.build().gaplessSupported);
    }
}
