/*
 * Exercises event dispatch with hand-made listeners and recording outputs. DispatchTask runs one
 * event code against a single receiver or a set of holders. DispatchHandler, built from a kind
 * number and a target, is used here as a value sink, a sample reader, a time mapper or a work
 * submitter. Each test drives one code or kind and then checks what reached its recorder. Out
 * keeps both the written bytes and the sample times, so its toString shows both in one string.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;

public class ListenerEventsTest {
    // Takes two bytes a call at most.
    static class Out implements TrackOutput {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        List<Long> times = new ArrayList<>();
        public void format(MediaFormat f) {}
        public void durationUs(long d) {}
        /**
         * Reads into a two-byte buffer and appends only the bytes actually read, so a caller that
         * needs more must call again; the returned count lets it loop until done.
         */
        public int sampleData(ExtractorInput in, int n, boolean e) throws IOException {
            byte[] b = new byte[2];
            n = in.read(b, 0, Math.min(n, 2));
            bytes.write(b, 0, n);
            return n;
        }
        public void sampleMetadata(long t, int f, int s, int o, Object c) { times.add(t); }
        /**
         * Text comes first, then times: one sample "sei" at time 7 prints as "sei[7]".
         */
        public String toString() { return bytes.toString(UTF_8) + times; }
    }

    /**
     * Always passes 1 as the last argument, which the set-based tests use; kindZero passes 0 with
     * a single holder instead.
     */
    static void run(Object set, int code, Object e) { new DispatchTask(set, code, e, 1).run(); }

    @Test public void kindZero() {
        var got = new ArrayList<>();
        // With 0 the receiver lambda gets the code and the event directly, so got becomes [7,
        // "p"].
        new DispatchTask(new ReceiverHolder((c, p) -> got.addAll(List.of(c, p))), 7, "p", 0).run();
        assertEquals(List.of(7, "p"), got);
    }

    @Test public void countersOfLiveHolders() {
        CounterSet live = new CounterSet(), gone = new CounterSet();
        KeyedHolder liveHolder = new KeyedHolder(live), goneHolder = new KeyedHolder(gone);
        // Marking one holder released checks that dispatch skips it, so its counters stay at null
        // and 0.
        goneHolder.released = true;
        var set = new CopyOnWriteArraySet<>(List.of(liveHolder, goneHolder));
        var source = new SourceInfo() {};
        run(set, 2, new DispatchHandler(2, source));
        run(set, 3, new DispatchHandler(3, new CountDelta(2, 5)));
        // The deltas add up per field: 2 + 1 gives primaryTotal 3, and 5 + 1 gives secondaryTotal
        // 6.
        run(set, 3, new DispatchHandler(3, new CountDelta(1, 1)));
        // Code -1 sets loadPayload but does not appear among the recorded codes [2, 3, 5].
        run(set, -1, new DispatchHandler(null, null, new LoadData("load"), null, false));
        run(set, 5, new DispatchHandler(null, "x", 9L));
        // The TreeSet sorts the codes so the check does not depend on set order; the two code-3
        // runs show once.
        assertEquals("true 3 6 load [2, 3, 5] true", (live.source == source) + " " + live.primaryTotal + " " + live.secondaryTotal + " "
            + live.loadPayload + " " + new TreeSet<>(liveHolder.handlers.codes) + " " + liveHolder.active);
        assertEquals("null 0 [] false", gone.source + " " + gone.primaryTotal + " " + goneHolder.handlers.codes + " " + goneHolder.active);
    }

    @Test public void playerEvents() {
        var got = new ArrayList<>();
        var set = new CopyOnWriteArraySet<>(List.of(new KeyedHolder(new PlayerObserver() {
            public void onChanged(StateInfo s) { got.add(s); }
            public void onAttributes(AttributesInfo a) { got.add(a); }
            public void onError(ErrorInfo e) { got.add(e); }
            public void onParameters(ParameterInfo p) { got.add(p); }
            public void onItems(List items) { got.add(items); }
        })));
        var current = new StateInfo() {};
        var targets = new ArrayList<>(List.of(new StateInfo() {}, new AttributesInfo() {}, new ErrorInfo() {},
            new SessionOwner(new PlaybackSession(current)), new ParameterInfo() {}, List.of(1)));
        // Codes 7 to 12 take targets.get(k - 7) in turn: 7 the state, 8 attributes, 9 error, 10
        // the session owner, 11 parameters, 12 the item list.
        for (int k = 7; k <= 12; k++) run(set, k, new DispatchHandler(k, targets.get(k - 7)));
        // For code 10 the observer is expected to get the session's current state, not the
        // SessionOwner itself, so that slot is replaced before comparing.
        targets.set(3, current);
        assertEquals(targets, got);
    }

    @Test public void snapshotPass() {
        var set = new CopyOnWriteArraySet<>(List.of(new KeyedHolder("a")));
        var seen = new ArrayList<>();
        // The event adds holder "b" during the pass, yet only "a" is seen, which is consistent
        // with CopyOnWriteArraySet's snapshot iteration.
        run(set, 1, (ListenerEvent) key -> { seen.add(key); set.add(new KeyedHolder("b")); });
        assertEquals(List.of("a"), seen);
    }

    @Test public void chunks() {
        var out = new Out();
        var track = new ChunkTrack(out);
        ValueSink sink = new DispatchHandler(26, track);
        var f = new ChunkFormat(UTF_8, "\n");
        sink.accept(new TimedChunk(-5, Long.MIN_VALUE, List.of("a"), f)); // threshold unset
        track.threshold = 100;
        // Compared with the threshold of 100, the value 99 is dropped and 100 is kept, so the
        // bound is inclusive; the recorded times are the first argument.
        sink.accept(new TimedChunk(10, 99, List.of("skip"), f));
        var last = new TimedChunk(50, 100, List.of("\u00e9", "b"), f);
        sink.accept(last);
        // The chunk list counts all three accepted chunks, including the one skipped on output.
        // "é", "b" are joined by the format's "\n". The 4 UTF-8 bytes of "é\nb" pass through Out's
        // two-byte reads intact.
        assertEquals("3 a\u00e9\nb[-5, 50]", track.chunks.size() + " " + out);
        var got = new ArrayList<>();
        var event = new SinkEvent() {};
        // Kinds 27 and 1 forward the value unchanged to the wrapped sink.
        new DispatchHandler(27, (ChunkSink) got::add).accept(last);
        new DispatchHandler(1, (EventSink) got::add).accept(event);
        assertEquals(List.of(last, event), got);
    }

    @Test public void samplesToEachOutput() {
        Out first = new Out(), second = new Out(), captions = new Out();
        // Kind 16 with two outputs writes the same sample to each, while kind 3 with one output
        // gets "cc" at time 8.
        new DispatchHandler(16, new VideoReader(new TrackOutput[]{first, second})).handleSample(7, new SampleBuffer("sei".getBytes()));
        new DispatchHandler(3, new CaptionReader(new TrackOutput[]{captions})).handleSample(8, new SampleBuffer("cc".getBytes()));
        assertEquals("sei[7] sei[7] cc[8]", first + " " + second + " " + captions);
    }

    @Test public void clampedSampleIndex() {
        TimeMapper m = new DispatchHandler(0, new StreamInfo(44100, 200000));
        // 2500000 µs at 44100 Hz is 2.5 × 44100 = 110250. A negative time clamps to 0. 10 s would
        // be 441000, which clamps to 199999, one below the 200000 given.
        assertEquals(List.of(110250L, 0L, 199999L), List.of(m.convertTime(2500000), m.convertTime(-1000), m.convertTime(10000000)));
    }

    @Test public void workOnRunner() throws Exception {
        var runner = Executors.newSingleThreadExecutor(r -> new Thread(r, "runner"));
        var queue = new WorkQueue(runner);
        var ran = new CompletableFuture<>();
        // The work must run on the queue's executor thread and receive that same queue; any other
        // queue completes with "?".
        new DispatchHandler(0, new WorkOwner(queue)).submit(q -> ran.complete(q == queue ? Thread.currentThread().getName() : "?"));
        assertEquals("runner", ran.get(5, TimeUnit.SECONDS));
        runner.shutdown();
    }
}
