/*
 * Drives the transcription handler through DispatchHandler kind 19 on a live activity, using small
 * WAV files registered as media content. call builds a ParamMap with the uri, language and job id
 * and returns the recorded reply. finish waits for an empty task on the decoder executor, then
 * idles the main looper so posted replies arrive. The tests check reply codes and text, and that
 * the keep-screen-on flag is set while work runs and cleared afterwards.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.*;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import standin.WavMedia;

@RunWith(RobolectricTestRunner.class)
public class TranscriptionTest {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    static final int KEEP = android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

    static class Reply implements ResultCallback {
        Object value; String code;
        public void success(Object r) { value = r; code = "ok"; }
        public void error(String c, String m, Object d) { code = c; value = m; }
        public void notImplemented() { code = "none"; }
        String text() { return (String) ((Map) value).get("text"); }
    }

    // 1.2 s of 22.05 kHz stereo 16-bit WAV, silent but from 200 to 500 ms.
    Uri wav(int id) throws Exception {
        var b = ByteBuffer.allocate(44 + 105840).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0x46464952).putInt(36 + 105840).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                .putInt(0x20001).putInt(22050).putInt(88200).putInt(0x100004).putInt(0x61746164).putInt(105840);
        // Each putInt writes one 4-byte stereo frame, so 26460 frames are 1.2 s at 22050 a second,
        // frames 4410 to 11024 span 200 to 500 ms, and 9000 * 0x10001 puts 9000 in both channels.
        for (int i = 0; i < 26460; i++) b.putInt(i >= 4410 && i < 11025 ? 9000 * 0x10001 : 0);
        var file = Files.write(activity.getCacheDir().toPath().resolve("" + id), b.array()).toFile();
        var uri = Uri.parse("content://media/external/audio/media/" + id);
        WavMedia.register(activity, uri, file);
        return uri;
    }

    Reply call(String method, Object uri, String lang) {
        var reply = new Reply();
        new DispatchHandler(19, activity).onMethodCall(new ParamMap(method, Map.of("uri", "" + uri, "language", lang, "jobId", "job")), reply);
        return reply;
    }

    void finish() throws Exception {
        AudioDecoder.executor.submit(() -> {}).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    int flags() { return activity.getWindow().getAttributes().flags & KEEP; }

    @Test public void transcribes() throws Exception {
        var first = call("transcribe", wav(1), "xx");
        assertEquals(KEEP, flags());
        finish();
        // Once finished, the reply carries the job id, the flag is cleared and started is false
        // again.
        assertEquals(List.of("ok", "job", 0, false), List.of(first.code, ((Map) first.value).get("jobId"), flags(), AudioDecoder.started.get()));
        // Language "xx" comes back labelled [ar], and the 200 to 500 ms span is the sound found.
        assertTrue(first.text().startsWith("[ar]\n[200-500 ms]"));
        // The flag is set before the call, and the final check expects it still set afterwards.
        activity.getWindow().addFlags(KEEP);
        var second = call("transcribe", wav(2), "en");
        finish();
        assertTrue(second.text().startsWith("[en]\n[200-500 ms]"));
        assertEquals(KEEP, flags());
    }

    @Test public void busyCancelAndFailure() throws Exception {
        var uri = wav(3);
        var hold = new CompletableFuture<>();
        // Blocking the executor keeps the first job pending, so a second call gets ai_busy and
        // cancel acts before the job runs.
        AudioDecoder.executor.execute(hold::join);
        var running = call("transcribe", uri, "ar");
        assertEquals("ai_busy", call("transcribe", uri, "ar").code);
        assertEquals("ok", call("cancel", null, "").code);
        hold.complete(null);
        finish();
        // The cancelled job replies with code cancelled and the flag is cleared.
        assertEquals(List.of("cancelled", 0), List.of(running.code, flags()));
        // A uri with no registered media replies ai_failed and leaves started false.
        var failed = call("transcribe", "content://media/404", "ar");
        finish();
        assertEquals(List.of("ai_failed", false), List.of(failed.code, AudioDecoder.started.get()));
    }

    @Test public void openReference() {
        assertEquals("ok", call("openReference", null, "").code);
        // openReference must start a VIEW activity for the reference address.
        var intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(List.of(Intent.ACTION_VIEW, "https://tanzil.net"), List.of(intent.getAction(), intent.getDataString()));
    }
}
