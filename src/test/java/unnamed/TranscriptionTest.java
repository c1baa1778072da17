package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.WavMedia;

@RunWith(RobolectricTestRunner.class)
public class TranscriptionTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    static final int KEEP = android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

    static class Reply implements ResultCallback {
        Object value; String code;
        public void success(Object r) { value = r; code = "ok"; }
        public void error(String c, String m, Object d) { code = c; value = m; }
        public void notImplemented() { code = "none"; }
    }

    /** A 22.05 kHz stereo 16-bit WAV, silent but for a tone from `from` to `to` seconds. */
    Uri wav(int id, double seconds, double from, double to) throws Exception {
        int frames = (int) (seconds * 22050);
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0x46464952).putInt(36 + frames * 4).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                .putShort((short) 1).putShort((short) 2).putInt(22050).putInt(88200).putShort((short) 4).putShort((short) 16)
                .putInt(0x61746164).putInt(frames * 4);
        for (int i = 0; i < frames; i++) {
            double t = i / 22050.0;
            short s = (short) (t >= from && t < to ? 16000 * Math.sin(2 * Math.PI * 440 * t) : 0);
            b.putShort(s).putShort(s);
        }
        File file = folder.newFile(id + ".wav");
        Files.write(file.toPath(), b.array());
        Uri uri = Uri.parse("content://media/external/audio/media/" + id);
        WavMedia.register(activity, uri, file);
        return uri;
    }

    Reply call(String method, Object uri, String language) {
        Map<String, Object> args = new HashMap<>();
        args.put("uri", String.valueOf(uri)); args.put("language", language); args.put("jobId", "job");
        Reply reply = new Reply();
        new DispatchHandler(19, activity).onMethodCall(new ParamMap(method, args), reply);
        return reply;
    }

    void finish() throws Exception {
        AudioDecoder.executor.submit(() -> {}).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    int flags() { return activity.getWindow().getAttributes().flags & KEEP; }

    @Test
    public void transcribesTheAudioAndPutsTheScreenFlagBack() throws Exception {
        Reply first = call("transcribe", wav(1, 1.2, 0.2, 0.5), "xx");
        assertEquals(KEEP, flags());
        finish();
        assertEquals("ok", first.code);
        Map answer = (Map) first.value;
        assertEquals("job", answer.get("jobId"));
        assertTrue((String) answer.get("text"), ((String) answer.get("text")).startsWith("[ar]\n[200-500 ms]"));
        assertEquals(0, flags());
        assertFalse(AudioDecoder.started.get());

        activity.getWindow().addFlags(KEEP);
        Reply second = call("transcribe", wav(2, 1.2, 0.6, 0.9), "en");
        finish();
        assertTrue(((String) ((Map) second.value).get("text")).startsWith("[en]\n[600-900 ms]"));
        assertEquals(KEEP, flags());
    }

    @Test
    public void secondCallIsBusyAndCancelEndsTheRunningOne() throws Exception {
        Uri uri = wav(3, 30, 0, 30);
        CountDownLatch hold = new CountDownLatch(1);
        AudioDecoder.executor.execute(() -> { try { hold.await(); } catch (InterruptedException e) {} });
        Reply running = call("transcribe", uri, "ar");
        assertEquals("ai_busy", call("transcribe", uri, "ar").code);
        assertEquals("ok", call("cancel", null, null).code);
        hold.countDown();
        finish();
        assertEquals("cancelled", running.code);
        assertEquals(0, flags());
    }

    @Test
    public void undecodableUriGivesAnError() throws Exception {
        Reply reply = call("transcribe", "content://media/external/audio/media/404", "ar");
        finish();
        assertEquals("ai_failed", reply.code);
        assertFalse(AudioDecoder.started.get());
    }

    @Test
    public void openReferenceStartsTheViewIntent() {
        assertEquals("ok", call("openReference", null, null).code);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://tanzil.net", intent.getDataString());
    }
}
