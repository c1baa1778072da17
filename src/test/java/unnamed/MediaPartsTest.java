/*
 * Tests media building blocks under Robolectric: a WAV track writer fed from a byte-limited input,
 * RTP packet building, a sample stream over one sample queue, load-error retry counting, the DRM
 * session provider and an offload format builder. Track is the writer's input, extractor output
 * and track output at once, so everything the writer reads or reports can be checked on one
 * object. The stream helper wraps one queue, a load task and a fixed retry count in a
 * SampleStreamOwner and reads track 0.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MediaPartsTest {
    // A WAV writer's input of `left` bytes and its output.
    static class Track implements TrackOutput, ExtractorOutput, ExtractorInput {
        List<String> samples = new ArrayList<>();
        MediaFormat format;
        long durationUs;
        int left;
        /**
         * Gives at most `left` bytes and returns -1 once none remain, so feed controls how much
         * each call can supply.
         */
        public int read(byte[] b, int o, int n) { n = Math.min(n, left); left -= n; return n == 0 ? -1 : n; }
        public void format(MediaFormat f) { format = f; }
        /**
         * Checks the reported duration against the one the seek map gave, so seekMap must come
         * first.
         */
        public void durationUs(long d) { assertEquals(durationUs, d); }
        public int sampleData(ExtractorInput in, int n, boolean e) throws IOException { return in.read(new byte[n], 0, n); }
        public void sampleMetadata(long t, int f, int s, int o, Object c) { samples.add(t + "/" + s + "/" + o); }
        public TrackOutput track(int id, int type) { return this; }
        public void seekMap(SeekMap m) { durationUs = ((WavSeekMap) m).durationUs; }
        public void endTracks() {}
        /**
         * Sets the supply to n and calls readChunk until it returns true; the loop body is empty
         * because readChunk does the work.
         */
        void feed(WavTrackWriter w, int n) throws IOException { for (left = n; !w.readChunk(this, left);) {} }
    }

    @Test public void wavWholeFrames() throws IOException {
        var out = new Track();
        // Two channels of 16 bits need 2 × 2 = 4 bytes a frame, so a block size of 2 is rejected.
        assertEquals("Expected block size: 4; got: 2", assertThrows(WavFormatException.class,
                () -> new WavTrackWriter(out, out, new WavFormat(2, 15, 16, 2), "audio/raw", 2)).getMessage());
        // Mono 16 bits at 15 Hz: 2-byte frames, samples of 3 bytes (0.1 s).
        var w = new WavTrackWriter(out, out, new WavFormat(1, 15, 16, 2), "audio/raw", 2);
        // Data runs from byte 44 to 52, so 8 bytes make four 2-byte frames, and 4 / 15 s rounds
        // down to 266666 µs.
        w.seekTo(44 + 8, 44);
        assertEquals(List.of(266666L, "audio/wav"), List.of(out.durationUs, out.format.containerMimeType));
        // Each 2-byte frame lasts 1/15 s, so the sample times step from 0 to 66666, 133333 and
        // 200000 µs.
        out.feed(w, 8);
        // Whole frames only, the odd byte kept; times rounded down.
        assertEquals(List.of("0/2/1", "66666/2/1", "133333/2/1", "200000/2/0"), out.samples);
        // After discarding to 1 s, the next sample is timed from that point, at 1000000 µs.
        w.discardTo(1000000L);
        out.feed(w, 3);
        assertEquals("1000000/2/1", out.samples.get(4));
    }

    @Test public void rtpPacket() {
        var b = new Builder();
        b.payloadType = 96; b.sequenceNumber = 65535; b.timestamp = 9000L; b.ssrc = 255;
        var first = b.build();
        b.payload = new byte[] {1, 2};
        var second = b.build();
        // The two builds are equal, with equal hash codes, even though only the second has a
        // payload. The sequence number after 65535 wraps to 0.
        assertEquals(List.of(first, first.hashCode(), 0), List.of(second, second.hashCode(), RtpPacket.nextSequenceNumber(first.sequenceNumber)));
        // The SSRC 255 prints in hex as ff.
        assertEquals("RtpPacket(payloadType=96, seq=65535, timestamp=9000, ssrc=ff, marker=false)", first.toString());
    }

    FormatHolder holder = new FormatHolder();
    DecoderInputBuffer buffer = new DecoderInputBuffer();

    /**
     * Holder and buffer are reused, so after each call they hold the last format or sample read.
     */
    int read(SampleStreamWrapper s, int flags) { return s.readData(holder, buffer, flags); }

    static SampleStreamWrapper stream(LoadTask task, SampleQueue queue, int retries) {
        return new SampleStreamWrapper(new SampleStreamOwner(new SampleQueue[] {queue}, new Holder(null, task, null), type -> retries, 1), 0);
    }

    @Test public void streamReadsAndResets() {
        var queue = new SampleQueue();
        queue.format = new MediaFormat(new MediaFormatBuilder());
        for (long t = 0; t <= 300000; t += 100000) queue.append(t, new byte[1]);
        var s = stream(null, queue, 0);
        assertTrue(s.isReady());
        // The first read gives -5 and copies the queue's format into holder; later reads give -4
        // with a sample.
        assertEquals(-5, read(s, 0));
        assertSame(queue.format, holder.format);
        // Flag 1 reads without consuming, so the next plain read still gets time 0.
        // skipData(250000) then skips only the sample at 100000, and the read after it gets
        // 200000.
        assertEquals(List.of(-4, -4, 0L, 1, -4, 200000L),
                List.of(read(s, 1), read(s, 0), buffer.timeUs, s.skipData(250000), read(s, 0), buffer.timeUs));
        s.owner.loadingFinished = true;
        // With loading finished, skipping past the end skips the last sample at 300000, and the
        // next read reports end of stream.
        assertEquals(List.of(1, -4, true), List.of(s.skipData(999999), read(s, 0), buffer.endOfStream));
        queue = new SampleQueue();
        queue.append(0L, new byte[1]);
        s = stream(null, queue, 0);
        s.owner.pendingDeferredRetry = true;
        // Ran dry with a deferred retry pending: loading restarts from 0.
        assertEquals(List.of(-4, -3, 0L), List.of(read(s, 0), read(s, 0), s.owner.pendingResetPositionUs));
        // A sample added now is not read: isReady stays false, read gives -3 and skipData(0) skips
        // nothing.
        queue.append(0L, new byte[1]);
        assertFalse(s.isReady());
        assertEquals(List.of(-3, 0), List.of(read(s, 0), s.skipData(0L)));
    }

    @Test public void loadErrorsAfterRetries() {
        var task = new LoadTask(2);
        var s = stream(task, new SampleQueue(), Integer.MIN_VALUE);
        var e = new IOException("load");
        task.fail(e); task.fail(e);
        // With the policy giving Integer.MIN_VALUE, two failures throw nothing and the third is
        // thrown, matching the 2 given to LoadTask.
        s.maybeThrowError();
        task.fail(e);
        assertSame(e, assertThrows(IOException.class, s::maybeThrowError));
        // The policy's count wins; a fatal error is thrown at once.
        var strict = stream(task, new SampleQueue(), 3);
        // The same three failures stay within a policy count of 3, so nothing is thrown.
        strict.maybeThrowError();
        strict.owner.loader.third = e;
        assertSame(e, assertThrows(IOException.class, strict::maybeThrowError));
    }

    @Test public void drmErrorSession() {
        var p = new DrmSessionProvider();
        var host = new SessionHost() {};
        Format clear = new Format(null), drm = new Format(new byte[1]);
        // A format without DRM data gets crypto type 0 and no session; one with data gets type 1.
        assertEquals(Arrays.asList(0, null, 1), Arrays.asList(p.getCryptoType(clear), p.createDrmSession(host, clear), p.getCryptoType(drm)));
        var queue = new SampleQueue();
        queue.drmSession = p.createDrmSession(host, drm);
        // The queue's DRM session error surfaces from maybeThrowError as an IOException that is
        // itself the session, with code 6001.
        assertEquals(6001, ((DrmSessionImpl) assertThrows(IOException.class, stream(null, queue, 0)::maybeThrowError)).errorCode);
    }

    @Test public void offloadFormat() {
        var b = new OffloadFormatBuilder();
        b.gaplessSupported = true;
        // Gapless support alone builds nothing; formatSupported must also be set.
        assertNull(b.build());
        b.formatSupported = true;
        assertTrue(b.build().gaplessSupported);
    }
}
