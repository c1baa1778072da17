/*
 * Background job that turns the uri's audio into text. decode runs the first audio track through a
 * MediaCodec decoder, averages the channels to mono floats and resamples them to 16 kHz, and run
 * feeds the result to a model loaded from the activity's assets. The shared AudioDecoder.cancelled
 * flag is polled while decoding and around transcription. Whatever happens, run posts one reply to
 * result on the UI thread, then clears AudioDecoder.started and lets the screen sleep again unless
 * it was kept on before.
 */
package unnamed;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.view.WindowManager;
import com.ixvetix.nasheeds_player.WhisperNative;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** One transcription (kind 0): the uri's audio as 16 kHz mono through the model, answered on the main thread. */
public final class TranscribeTask implements Runnable {
    public final Uri uri;
    public final Activity activity;
    public final String jobId;
    public final String lang;
    public final ResultCallback result;
    public final boolean prevKeepScreen;
    public final int kind;

    public TranscribeTask(Uri uri, Activity activity, String jobId, String lang, ResultCallback result, boolean prevKeepScreen, int kind) {
        this.uri = uri;
        this.activity = activity;
        this.jobId = jobId;
        this.lang = lang;
        this.result = result;
        this.prevKeepScreen = prevKeepScreen;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // text takes priority over error in the reply; if both stay null, the reply is cancelled.
        Object text = null;
        String error = null;
        try {
            float[] samples = decode();
            // decode returns null only when cancelled, and then the model is never loaded.
            if (samples != null) {
                long context = WhisperNative.INSTANCE.loadAsset(activity.getAssets());
                // A zero context means loading failed; the catch turns it into ai_failed with the
                // message java.lang.IllegalStateException: Model not loaded.
                if (context == 0) throw new IllegalStateException("Model not loaded");
                try {
                    // The transcribe call's last argument is the processor count capped at 4, e.g.
                    // 2 on a two-core device and 4 on an eight-core one.
                    WhisperNative.INSTANCE.resetCancel();
                    // A cancel that came before the reset is seen here.
                    byte[] bytes = AudioDecoder.cancelled.get() ? null : WhisperNative.INSTANCE.transcribe(context, samples, lang, 0, Math.min(4, Runtime.getRuntime().availableProcessors()));
                    // Null bytes can mean a cancel during the run or no output; reading the flag
                    // again lets a cancel end as cancelled rather than No result.
                    if (bytes != null) text = new String(bytes, StandardCharsets.UTF_8);
                    else if (!AudioDecoder.cancelled.get()) error = "No result";
                } finally {
                    WhisperNative.INSTANCE.free(context);
                }
            }
        } catch (Throwable failure) {
            // Catching Throwable, out-of-memory errors included, keeps run from ending before the
            // UI reply is posted.
            error = failure.toString();
        }
        Object reply = text;
        String message = error;
        activity.runOnUiThread(() -> {
            if (reply != null) result.success(MapUtils.mapOf(new DataField("jobId", jobId), new DataField("text", reply)));
            else if (message != null) result.error("ai_failed", message, null);
            else result.error("cancelled", "Transcription cancelled", null);
            // started is cleared on the UI thread only after result has been answered.
            AudioDecoder.started.set(false);
            if (!prevKeepScreen) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        });
    }

    /** The first audio track as mono floats at 16 kHz, or null when cancelled. */
    private float[] decode() throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(activity, uri, null);
            MediaFormat format = null;
            // Stops at the first track whose MIME type starts with audio/ and selects it, so
            // readSampleData yields only that track.
            for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
                MediaFormat track = extractor.getTrackFormat(i);
                String mime = track.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) { format = track; extractor.selectTrack(i); }
            }
            if (format == null) throw new IOException("No audio track in " + uri);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            // Container values are only a starting point; the fallbacks are rate 0, one channel
            // and encoding 2, which takes the 16-bit path.
            int rate = value(format, MediaFormat.KEY_SAMPLE_RATE, 0), channels = value(format, MediaFormat.KEY_CHANNEL_COUNT, 1);
            int encoding = value(format, MediaFormat.KEY_PCM_ENCODING, 2);
            // Starts at 65536 floats and doubles whenever it fills.
            float[] mono = new float[1 << 16];
            int count = 0;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                // Checked on every loop pass; returning here still releases the codec and
                // extractor in finally.
                if (AudioDecoder.cancelled.get()) return null;
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        // A negative size means no samples remain, so an empty buffer flagged end
                        // of stream is queued; the extractor advances only past real samples.
                        inputDone = size < 0;
                        codec.queueInputBuffer(in, 0, Math.max(size, 0), inputDone ? 0 : extractor.getSampleTime(), inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        if (!inputDone) extractor.advance();
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    format = codec.getOutputFormat();
                    rate = value(format, MediaFormat.KEY_SAMPLE_RATE, rate);
                    channels = value(format, MediaFormat.KEY_CHANNEL_COUNT, channels);
                    encoding = value(format, MediaFormat.KEY_PCM_ENCODING, encoding);
                } else if (out >= 0) {
                    ByteBuffer data = codec.getOutputBuffer(out).order(ByteOrder.LITTLE_ENDIAN);
                    data.position(info.offset).limit(info.offset + info.size);
                    // Bytes per sample: 8-bit, 24-bit packed, 32-bit int and float, else 16-bit.
                    int width = encoding == 3 ? 1 : encoding == 21 ? 3 : encoding == 22 || encoding == 4 ? 4 : 2;
                    // Only whole frames are taken; e.g. a stereo 16-bit frame is 4 bytes, and a
                    // shorter tail is dropped.
                    while (data.remaining() >= width * channels) {
                        float sum = 0;
                        for (int c = 0; c < channels; c++) {
                            switch (encoding) {
                                // Unsigned 8-bit centred on 128: byte 0 maps to -1 and byte 255 to
                                // about 0.99.
                                case 3: sum += ((data.get() & 0xff) - 128) / 128f; break;
                                // Two unsigned low bytes and a signed top byte carry the sign;
                                // e.g. 00 00 80 is -8388608, or -1.0.
                                case 21: sum += ((data.get() & 0xff) | (data.get() & 0xff) << 8 | data.get() << 16) / 8388608f; break;
                                case 22: sum += data.getInt() / 2147483648f; break;
                                case 4: sum += data.getFloat(); break;
                                default: sum += data.getShort() / 32768f;
                            }
                        }
                        if (count == mono.length) mono = Arrays.copyOf(mono, count * 2);
                        // Channels are averaged; e.g. stereo 0.5 and -0.1 give 0.2.
                        mono[count++] = sum / channels;
                    }
                    codec.releaseOutputBuffer(out, false);
                    // The samples in the end-of-stream buffer are taken before the loop ends.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
                }
            }
            // Linear resampling to the 16 kHz the model takes.
            float[] samples = new float[(int) ((long) count * 16000 / rate)];
            // The length is computed in long because count times 16000 can exceed the int range;
            // e.g. 44100 samples at 44100 Hz give 16000. Output i reads input position i * rate /
            // 16000, so at 44100 Hz, i = 1 lands at 2.75625 and blends mono[2] and mono[3] with
            // weight 0.75625 on mono[3].
            for (int i = 0; i < samples.length; i++) {
                double at = (double) i * rate / 16000;
                int j = (int) at;
                // The last input sample has no successor, so it serves as its own neighbour.
                float next = j + 1 < count ? mono[j + 1] : mono[j];
                samples[i] = (float) (mono[j] + (next - mono[j]) * (at - j));
            }
            return samples;
        } finally {
            if (codec != null) codec.release();
            extractor.release();
        }
    }

    private static int value(MediaFormat format, String key, int fallback) {
        return format.containsKey(key) ? format.getInteger(key) : fallback;
    }
}
