package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpatializerPartsTest {
    final List<Object> seen = new ArrayList<>();

    class Out implements TrackOutput {
        public void format(MediaFormat f) { seen.add(f); }
        public void durationUs(long d) {}
        public int sampleData(ExtractorInput i, int n, boolean e) { return n; }
        public void sampleMetadata(long t, int f, int s, int o, Object c) {}
    }

    @Test
    public void subtitleTracksWrappedOncePerIdAndRestartedAfterOtherTracks() {
        SpatializerHelper h = new SpatializerHelper(new ExtractorOutput() {
            public TrackOutput track(int id, int type) { seen.add("track" + id); return new Out(); }
            public void seekMap(SeekMap m) { seen.add(m); }
            public void endTracks() { seen.add("end"); }
        }, (format, restart) -> seen.add(restart));
        TrackOutputWrapper w = (TrackOutputWrapper) h.track(1, 3);
        assertSame(w, h.track(1, 3));
        h.endTracks();
        assertFalse(w.needsRestart);
        assertTrue(h.track(2, 1) instanceof Out);
        SeekMap m = new SeekMap() {};
        h.seekMap(m);
        h.endTracks();
        assertTrue(w.needsRestart);
        w.format(null);
        w.format(null);
        assertEquals(Arrays.asList("track1", "end", "track2", m, "end", true, null, false, null), seen);
    }

    @Test
    public void noisyBroadcastReachesListenerUntilDeferredUnregister() {
        Application app = RuntimeEnvironment.getApplication();
        Looper main = Looper.getMainLooper();
        SpatializerHelper h = new SpatializerHelper(app, main, main, () -> seen.add("noisy"), new TaskQueueFactory());
        NoisyAudioReceiver r = (NoisyAudioReceiver) h.companion;
        app.registerReceiver(r, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        h.active = true;
        r.onReceive(app, new Intent(Intent.ACTION_HEADSET_PLUG));
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(main).idle();
        assertEquals(List.of("noisy"), seen);
        h.scheduleDeferredWork();
        h.scheduleDeferredWork(); // a second unregister would throw
        shadowOf(main).idle();
        assertFalse(h.active);
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void delegatingHandlerReportsChildResultAndPassesThrough() {
        SourceDescriptor info = new SourceDescriptor() {};
        SourceConfig cfg = new SourceConfig() {};
        SourceKey key = new SourceKey() {};
        SourceHandler child = new SourceHandler() {
            SourceConfig config;
            public void attach(HostContext host) { host.onSourceInfo(this, info); }
            public void configure(SourceConfig c) { config = c; }
            public SourceDescriptor getDescriptor() { return info; }
            public SourceConfig getConfig() { return config; }
            public boolean isReady() { return true; }
        };
        DelegatingHandler h = new DelegatingHandler(child) {
            public void handle(SourceDescriptor d) { host.onSourceInfo(this, d); }
        };
        h.attach((source, d) -> seen.add(source == h ? d : null));
        assertEquals(List.of(info), seen);
        assertNotNull(h.eventHandler);
        h.configure(cfg);
        assertSame(cfg, h.getConfig());
        assertSame(info, h.getDescriptor());
        assertTrue(h.isReady());
        assertSame(key, h.process(null, key));
        assertEquals(7, h.mapTime(7, null));
        assertEquals(3, h.mapIndex(3, null));
    }

    @Test
    public void trackEventsEqualByFields() {
        InitializationEvent a = new InitializationEvent(1, 2, 3, 4);
        assertEquals(a, new InitializationEvent(1, 2, 3, 4));
        assertEquals(a.hashCode(), new InitializationEvent(1, 2, 3, 4).hashCode());
        assertNotEquals(a, new InitializationEvent(1, 2, 3, 5));
        assertEquals("InitializationEvent(duration=1, width=2, height=3, rotationCorrection=4)", a.toString());
        VideoTrackChangedEvent v = new VideoTrackChangedEvent("v1");
        assertEquals(v, new VideoTrackChangedEvent("v1"));
        assertEquals(v.hashCode(), new VideoTrackChangedEvent("v1").hashCode());
        assertNotEquals(v, new VideoTrackChangedEvent(null));
        assertNotEquals(a, v);
        assertEquals("VideoTrackChangedEvent(selectedTrackId=v1)", v.toString());
    }
}
