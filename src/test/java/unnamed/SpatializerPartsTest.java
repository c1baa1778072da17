/*
 * Tests several parts: SpatializerHelper wrapping subtitle tracks for restarts, the same helper
 * registering and unregistering a noisy-audio receiver through tasks on the main looper, a source
 * handler delegating to a child, and two event value types. One seen list records every callback
 * in order, so each assertion checks both what was called and the sequence.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.media.*;
import android.os.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SpatializerPartsTest {
    List<Object> seen = new ArrayList<>();

    /**
     * Records each format in seen and accepts every byte offered.
     */
    class Out implements TrackOutput {
        public void format(MediaFormat f) { seen.add(f); }
        public void durationUs(long d) {}
        public int sampleData(ExtractorInput i, int n, boolean e) { return n; }
        public void sampleMetadata(long t, int f, int s, int o, Object c) {}
    }

    @Test public void subtitleTracks() {
        var h = new SpatializerHelper(new ExtractorOutput() {
            public TrackOutput track(int id, int type) { seen.add("track" + id); return new Out(); }
            public void seekMap(SeekMap m) { seen.add(m); }
            public void endTracks() { seen.add("end"); }
        }, (f, restart) -> seen.add(restart));
        // Type 3 gets a wrapper, and the same one comes back for the same id; type 1 goes straight
        // to the underlying output.
        var w = (TrackOutputWrapper) h.track(1, 3);
        assertSame(w, h.track(1, 3));
        h.endTracks();
        // needsRestart stays false after the first endTracks and turns true after the second,
        // which follows seekMap.
        assertFalse(w.needsRestart);
        assertTrue(h.track(2, 1) instanceof Out);
        var m = new SeekMap() {};
        h.seekMap(m);
        h.endTracks();
        assertTrue(w.needsRestart);
        // The first format reports restart true to the callback and the second reports false, so
        // the flag is used up; each null format also reaches Out.
        w.format(null);
        w.format(null);
        assertEquals(Arrays.asList("track1", "end", "track2", m, "end", true, null, false, null), seen);
    }

    @Test public void noisyUntilUnregister() {
        var app = RuntimeEnvironment.getApplication();
        var main = Looper.getMainLooper();
        var h = new SpatializerHelper(app, main, main, () -> seen.add("noisy"), new TaskQueueFactory());
        var r = (NoisyAudioReceiver) h.companion;
        var noisy = AudioManager.ACTION_AUDIO_BECOMING_NOISY;
        h.scheduleRegistration();
        h.scheduleRegistration(); // a second register would deliver twice
        shadowOf(main).idle();
        // A headset-plug intent given straight to the receiver adds nothing; only the noisy
        // broadcast reaches the callback.
        r.onReceive(app, new Intent(Intent.ACTION_HEADSET_PLUG));
        app.sendBroadcast(new Intent(noisy));
        shadowOf(main).idle();
        assertEquals(List.of("noisy"), seen);
        h.scheduleDeferredWork();
        h.scheduleDeferredWork(); // a second unregister would throw
        shadowOf(main).idle();
        app.sendBroadcast(new Intent(noisy));
        shadowOf(main).idle();
        // After unregistering, active is false, no receiver remains, and the second noisy
        // broadcast leaves seen at one entry.
        assertEquals(List.of(false, List.of(), 1), List.of(h.active, shadowOf(app).getRegisteredReceivers(), seen.size()));
    }

    @Test public void delegatingHandler() {
        var info = new SourceDescriptor() {};
        var cfg = new SourceConfig() {};
        var key = new SourceKey() {};
        var child = new SourceHandler() {
            SourceConfig config;
            public void attach(HostContext host) { host.onSourceInfo(this, info); }
            public void configure(SourceConfig c) { config = c; }
            public SourceDescriptor getDescriptor() { return info; }
            public SourceConfig getConfig() { return config; }
            public boolean isReady() { return true; }
        };
        var h = new DelegatingHandler(child) {
            public void handle(SourceDescriptor d) { host.onSourceInfo(this, d); }
        };
        // The child reports info on attach, and the handler passes it to the host with itself as
        // source, so seen holds info.
        h.attach((source, d) -> seen.add(source == h ? d : null));
        assertEquals(List.of(info), seen);
        assertNotNull(h.eventHandler);
        h.configure(cfg);
        // Config, descriptor and readiness come from the child. process returns the key it gets,
        // and the time and index maps return their input.
        assertEquals(List.of(cfg, info, true, key, 7L, 3),
                List.of(h.getConfig(), h.getDescriptor(), h.isReady(), h.process(null, key), h.mapTime(7, null), h.mapIndex(3, null)));
    }

    static void eq(Object a, Object b, Object other, String text) {
        // Equal values must share a hash code and produce the given toString text.
        assertEquals(List.of(a, a.hashCode(), text), List.of(b, b.hashCode(), a.toString()));
        assertNotEquals(a, other);
    }

    @Test public void trackEvents() {
        var a = new InitializationEvent(1, 2, 3, 4);
        eq(a, new InitializationEvent(1, 2, 3, 4), new InitializationEvent(1, 2, 3, 5),
                "InitializationEvent(duration=1, width=2, height=3, rotationCorrection=4)");
        var v = new VideoTrackChangedEvent("v1");
        eq(v, new VideoTrackChangedEvent("v1"), new VideoTrackChangedEvent(null), "VideoTrackChangedEvent(selectedTrackId=v1)");
        assertNotEquals(a, v);
    }
}
