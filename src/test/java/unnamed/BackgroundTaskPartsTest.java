/*
 * Runs BackgroundTask directly on the test thread and checks each case it handles, selected by a
 * type code: audio track release, emoji font loading, bitmap delivery, deferred operations, player
 * queue tracking, route refresh and export error handling. Each test builds the collaborators by
 * hand and reads their public fields afterwards. Work is handed to the executors and handlers the
 * tests create, and the tests run it themselves where needed.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.*;
import android.media.*;
import android.media.metrics.*;
import android.os.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskPartsTest {
    /**
     * Builds a task and runs it synchronously with three arguments and a type code. What each
     * argument must be depends on the code.
     */
    static void run(Object a, Object b, Object c, int type) { new BackgroundTask(a, b, c, type).run(); }

    /**
     * Runs the error case, type 10, for a controller. It returns the three arguments its new
     * listener received, in order, or an empty list if that listener was never called.
     */
    static List<Object> err(ExportController c, int code, Object... inputs) {
        var got = new ArrayList<>();
        // A fresh composition is set on every call. Each call also adds another listener, and
        // earlier listeners stay registered.
        c.composition = new CompositionSpec();
        c.listeners.add((ExportListener) (x, y, z) -> got.addAll(List.of(x, y, z)));
        run(new ErrorDispatch(c.muxerListener, new EncoderNames("aac", null)), new ListCollector().addAll(List.of(inputs)),
                new ExportError("e", code), 10);
        return got;
    }

    @Test public void lastReleaseShutsPool() {
        var pool = AudioTrackSink.releaseExecutor = Executors.newSingleThreadExecutor();
        // Two releases are pending, so the pool must survive the first release and be shut after
        // the second.
        AudioTrackSink.pendingReleaseCount = 2;
        var released = new ArrayList<>();
        var main = Looper.getMainLooper();
        for (int i = 0; i < 2; i++) {
            assertFalse(pool.isShutdown());
            var t = new AudioTrack.Builder().setBufferSizeInBytes(64).build();
            // The callback goes through a main-looper handler, so it runs only when that looper is
            // idled.
            run(t, new Handler(main), (ReleaseCallback) () -> released.add(t.getState()), 1);
        }
        Shadows.shadowOf(main).idle(); // then state 0: released
        // Both callbacks saw state 0, the pool is shut, and the static executor field is cleared
        // to null.
        assertEquals(Arrays.asList(List.of(0, 0), true, null), Arrays.asList(released, pool.isShutdown(), AudioTrackSink.releaseExecutor));
    }

    @Test public void emojiNoProvider() {
        var pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        var errors = new ArrayList<Throwable>();
        // With no emoji font provider, type 2 must report through onFailed and shut down the pool
        // it was given.
        run(new EmojiConfigLoader(RuntimeEnvironment.getApplication()), new LoaderCallback() {
            public void onLoaded(Typeface t) { fail(); }
            public void onFailed(Throwable e) { errors.add(e); }
        }, pool, 2);
        assertTrue(errors.get(0).getMessage().startsWith("EmojiCompat font provider not available"));
        assertTrue(pool.isShutdown());
    }

    @Test public void bitmapAndPendingOp() {
        var bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        CompletionHandle handle = new CompletionHandle(), op = new CompletionHandle();
        // Type 3 hands the bitmap and the handle to the delivery callback, which completes the
        // handle with that same bitmap.
        run(new BitmapDelivery((b, h) -> h.complete(b)), bitmap, handle, 3);
        assertSame(bitmap, handle.value);
        var submitted = new ArrayList<Runnable>();
        // Type 8 only submits the work. The operation stays pending until the submitted runnable
        // runs and stores 42.
        run(new PendingOperation(op), (TaskExecutor) submitted::add, (TaskPayload) () -> 42, 8);
        assertFalse(op.done);
        submitted.get(0).run();
        assertEquals(42, op.value);
    }

    @Test public void queueTracking() {
        MediaPeriodKey a = new MediaPeriodKey("a"), b = new MediaPeriodKey("b");
        var timeline = FrozenList.copyOf(List.of("a", "b"));
        var ac = new AnalyticsCollector(new PlayerBase(timeline, 1));
        // Type 7 records both periods and b. The tracker must then hold a as the playing period, b
        // as the reading and current period, and the timeline for each.
        run(new PlayerEventRelay(ac), new ListCollector().addAll(List.of(a, b)), b, 7);
        var t = ac.queueTracker;
        assertEquals(List.of(List.of(a, b), a, b, b, Map.of(a, timeline, b, timeline)),
                List.of(t.queue, t.playingPeriod, t.readingPeriod, t.currentPeriod, t.timelines));
    }

    @Test public void routeRefresh() {
        var view = new RouteView(new RouteCache());
        var rc = new RouteController(view);
        var host = new RouteHost(new RouteBinding(rc));
        var snap = new RouteSnapshot("s");
        // The form without a type code is used here. An entry with a snapshot is cached under its
        // index and shown, while an entry with a null snapshot only changes the current key.
        new BackgroundTask(host, "k1", new RouteEntry(3, snap)).run();
        new BackgroundTask(host, "k2", new RouteEntry(4, null)).run();
        assertEquals(List.of("k2", Map.of(3, snap), List.of(snap)), List.of(rc.currentKey, view.cache.store.entries, view.shown));
    }

    @Test public void error7003Restarts() {
        // States 5, 6 and 2 retry on error 7003: no listener is told, the optimization result
        // becomes 6, and a new run targets /o. State 0 reports the error and leaves the result at
        // 0.
        for (int state : new int[] {5, 6, 2, 0}) {
            var c = new ExportController("/o", "f", null);
            c.state = state;
            assertEquals(List.of(state > 0, state > 0 ? 6 : 0), List.of(err(c, 7003).isEmpty(), c.resultBuilder.optimizationResult));
            // activeRun is a Holder whose first item is the muxer writing to the original output
            // path.
            if (state > 0) assertEquals("/o", ((OutputMuxer) ((Holder) c.activeRun).first).outputPath);
        }
    }

    @Test public void errorEndsExport() {
        var c = new ExportController("/o", null, null);
        c.state = 5; c.pendingSession = "s";
        // Error 4001 in state 5 ends the export. The listener gets the composition, a summary with
        // the inputs and the encoder name aac, and the error; the state drops to 0 and the pending
        // session is cleared.
        var got = err(c, 4001, "in");
        var s = (ExportSummary) got.get(1);
        assertEquals(Arrays.asList(c.composition, List.of("in"), "aac", 4001, 0, null),
                Arrays.asList(got.get(0), s.inputs, s.audioEncoderName, ((ExportError) got.get(2)).errorCode, c.state, c.pendingSession));
    }

    @Test public void endedReportedOnce() throws Exception {
        var mm = RuntimeEnvironment.getApplication().getSystemService(MediaMetricsManager.class);
        var session = new MetricsSession(mm.createEditingSession());
        var events = new ArrayList<EditingEndedEvent>();
        var api = Class.forName("android.media.metrics.IMediaMetricsManager");
        // A dynamic proxy replaces the metrics service and records the event passed to each
        // reportEditing call. It returns null either way, which the void service methods accept.
        org.robolectric.util.ReflectionHelpers.setField(mm, "mService", java.lang.reflect.Proxy.newProxyInstance(api.getClassLoader(), new Class[] {api},
                (p, m, args) -> m.getName().startsWith("reportEditing") && events.add((EditingEndedEvent) args[1]) ? null : null));
        var c = new ExportController("/o", null, new MetricsReporter(session, "x"));
        c.progress = 40;
        // Two errors on the same controller must produce a single ended event, carrying error code
        // 14 and 40 percent progress.
        err(c, 4001); err(c, 4001);
        var e = events.get(0);
        assertEquals(List.of(1, 14, 40f), List.of(events.size(), e.getErrorCode(), e.getFinalProgressPercent()));
    }
}
