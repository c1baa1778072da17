package standin;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the device's WAV extractor and raw decoder under Robolectric: serves a WAV file's
 * PCM through ShadowMediaExtractor as an "audio/raw" track for a uri, and a pass-through decoder
 * for it through ShadowMediaCodec, as a device hands WAV audio to its codecs.
 */
public final class WavMedia {
    // A multiple of every frame size up to 8 channels of 32 bits, so no buffer splits a frame.
    private static final int BUFFER_SIZE = 26880;

    public static void register(Context context, Uri uri, File wav) {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_RAW,
                new ShadowMediaCodec.CodecConfig(BUFFER_SIZE, BUFFER_SIZE, (in, out) -> out.put(in)));
        ByteBuffer file;
        try {
            MediaExtractor known = new MediaExtractor();
            known.setDataSource(context, uri, null);
            int tracks = known.getTrackCount();
            known.release();
            if (tracks > 0) return; // served already
            file = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        } catch (IOException unreadable) {
            return; // left undecodable, as on a device
        }
        if (file.limit() < 12 || file.getInt(0) != 0x46464952 || file.getInt(8) != 0x45564157) return; // "RIFF", "WAVE"
        int format = 0, channels = 0, rate = 0, bits = 0;
        byte[] data = null;
        for (int at = 12; at + 8 <= file.limit(); ) {
            int id = file.getInt(at), size = file.getInt(at + 4), body = at + 8;
            int end = size < 0 || body + size > file.limit() ? file.limit() : body + size;
            if (id == 0x20746d66 && end - body >= 16) { // "fmt "
                format = file.getShort(body) & 0xffff;
                channels = file.getShort(body + 2);
                rate = file.getInt(body + 4);
                bits = file.getShort(body + 14);
                // WAVE_FORMAT_EXTENSIBLE keeps the real format at the start of its sub-format.
                if (format == 0xfffe && end - body >= 26) format = file.getShort(body + 24) & 0xffff;
            } else if (id == 0x61746164) { // "data"
                data = Arrays.copyOfRange(file.array(), body, end);
            }
            at = end + (end & 1);
        }
        // Integer PCM of 8, 16, 24 or 32 bits, or 32-bit float: any other file is one a device could not decode.
        int encoding = format == 3 && bits == 32 ? 4 : format != 1 ? -1 : bits == 8 ? 3 : bits == 16 ? 2 : bits == 24 ? 21 : bits == 32 ? 22 : -1;
        if (data == null || encoding < 0 || channels <= 0 || rate <= 0) return;
        MediaFormat track = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, rate, channels);
        track.setInteger(MediaFormat.KEY_PCM_ENCODING, encoding);
        // Microseconds from whole frames: 176400 bytes of 16-bit stereo at 44100 Hz is 44100
        // frames, so 1000000.
        track.setLong(MediaFormat.KEY_DURATION, data.length / (channels * bits / 8) * 1000000L / rate);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(context, uri), track, data);
    }
}
