package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;

public class ListenerEventsTest {
    // Takes two bytes a call at most.
    static final class Out implements TrackOutput {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final List<Long> times = new ArrayList<>();
        public void format(MediaFormat f) {}
        public void durationUs(long d) {}
        public int sampleData(ExtractorInput in, int length, boolean end) throws java.io.IOException {
            byte[] b = new byte[2];
            int n = in.read(b, 0, Math.min(length, 2));
            bytes.write(b, 0, n);
            return n;
        }
        public void sampleMetadata(long time, int flags, int size, int offset, Object c) { times.add(time); }
        public String toString() { return bytes.toString(UTF_8) + times; }
    }

    @Test public void kindZero() {
        Object[] got = new Object[2];
        new DispatchTask(new ReceiverHolder((code, payload) -> { got[0] = code; got[1] = payload; }), 7, "p", 0).run();
        assertArrayEquals(new Object[]{7, "p"}, got);
    }

    @Test public void countersOfLiveHolders() {
        CounterSet live = new CounterSet(), gone = new CounterSet();
        KeyedHolder liveHolder = new KeyedHolder(live), goneHolder = new KeyedHolder(gone);
        goneHolder.released = true;
        var set = new CopyOnWriteArraySet<>(List.of(liveHolder, goneHolder));
        var source = new SourceInfo() {};
        new DispatchTask(set, 2, new DispatchHandler(2, source), 1).run();
        new DispatchTask(set, 3, new DispatchHandler(3, new CountDelta(2, 5)), 1).run();
        new DispatchTask(set, 3, new DispatchHandler(3, new CountDelta(1, 1)), 1).run();
        new DispatchTask(set, -1, new DispatchHandler(null, null, new LoadData("load"), null, false), 1).run();
        new DispatchTask(set, 5, new DispatchHandler(null, "x", 9L), 1).run();
        assertEquals("true 3 6 load [2, 3, 5] true", (live.source == source) + " " + live.primaryTotal + " " + live.secondaryTotal + " "
            + live.loadPayload + " " + new TreeSet<>(liveHolder.handlers.codes) + " " + liveHolder.active);
        assertEquals("null 0 [] false", gone.source + " " + gone.primaryTotal + " " + goneHolder.handlers.codes + " " + goneHolder.active);
    }

    @Test public void playerEvents() {
        var got = new ArrayList<Object>();
        PlayerObserver observer = new PlayerObserver() {
            public void onChanged(StateInfo s) { got.add(s); }
            public void onAttributes(AttributesInfo a) { got.add(a); }
            public void onError(ErrorInfo e) { got.add(e); }
            public void onParameters(ParameterInfo p) { got.add(p); }
            public void onItems(List items) { got.add(items); }
        };
        var set = new CopyOnWriteArraySet<>(List.of(new KeyedHolder(observer)));
        var current = new StateInfo() {};
        List<Object> targets = new ArrayList<>(List.of(new StateInfo() {}, new AttributesInfo() {}, new ErrorInfo() {},
            new SessionOwner(new PlaybackSession(current)), new ParameterInfo() {}, List.of(1)));
        for (int kind = 7; kind <= 12; kind++) {
            new DispatchTask(set, kind, new DispatchHandler(kind, targets.get(kind - 7)), 1).run();
        }
        targets.set(3, current);
        assertEquals(targets, got);
    }

    @Test public void snapshotPass() {
        var set = new CopyOnWriteArraySet<>(List.of(new KeyedHolder("a")));
        var seen = new ArrayList<Object>();
        new DispatchTask(set, 1, (ListenerEvent) key -> { seen.add(key); set.add(new KeyedHolder("b")); }, 1).run();
        assertEquals(List.of("a"), seen);
    }

    @Test public void chunks() {
        var out = new Out();
        var track = new ChunkTrack(out);
        ValueSink sink = new DispatchHandler(26, track);
        var utf8 = new ChunkFormat(UTF_8, "\n");
        sink.accept(new TimedChunk(-5, Long.MIN_VALUE, List.of("a"), utf8)); // threshold unset
        track.threshold = 100;
        sink.accept(new TimedChunk(10, 99, List.of("skip"), utf8));
        var last = new TimedChunk(50, 100, List.of("\u00e9", "b"), utf8);
        sink.accept(last);
        assertEquals(3, track.chunks.size());
        assertEquals("a\u00e9\nb[-5, 50]", out.toString());
        var got = new ArrayList<Object>();
        var event = new SinkEvent() {};
        new DispatchHandler(27, (ChunkSink) got::add).accept(last);
        new DispatchHandler(1, (EventSink) got::add).accept(event);
        assertEquals(List.of(last, event), got);
    }

    @Test public void samplesToEachOutput() {
        Out first = new Out(), second = new Out(), captions = new Out();
        new DispatchHandler(16, new VideoReader(new TrackOutput[]{first, second})).handleSample(7, new SampleBuffer("sei".getBytes(UTF_8)));
        new DispatchHandler(3, new CaptionReader(new TrackOutput[]{captions})).handleSample(8, new SampleBuffer("cc".getBytes(UTF_8)));
        assertEquals("sei[7] sei[7] cc[8]", first + " " + second + " " + captions);
    }

    @Test public void clampedSampleIndex() {
        TimeMapper mapper = new DispatchHandler(0, new StreamInfo(44100, 200000));
        assertEquals(110250, mapper.convertTime(2500000));
        assertEquals(0, mapper.convertTime(-1000));
        assertEquals(199999, mapper.convertTime(10000000));
    }

    @Test public void workOnRunner() throws Exception {
        var runner = Executors.newSingleThreadExecutor(r -> new Thread(r, "runner"));
        var queue = new WorkQueue(runner);
        var ran = new CompletableFuture<String>();
        new DispatchHandler(0, new WorkOwner(queue)).submit(q -> ran.complete(q == queue ? Thread.currentThread().getName() : "?"));
        assertEquals("runner", ran.get(5, TimeUnit.SECONDS));
        runner.shutdown();
    }
}
