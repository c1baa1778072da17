/*
 * Checks library scanning, media permissions and change notifications on the media channel. start
 * builds a Music folder with a one-second WAV, a three-byte mp3 and a five-byte mp4, each with a
 * chosen modification time, and points the host at that folder. The tests then drive permission
 * prompts with grant and deny commands, and compare the full reply log or the content observers
 * registered on the platform media URIs.
 */
package com.ixvetix.nasheeds_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    static final String MEDIA = "reply com.ixvetix.nasheeds_player/media ";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    AppHost host;
    List<String> log;
    File music;

    /** An 8 kHz mono 8-bit WAV of the given seconds, titled "Tala" by "Choir", added at date seconds. */
    static File wav(File file, long date, int seconds) throws Exception {
        // 84 header bytes plus 8000 one-byte mono samples per second. For one second that is 8084,
        // the size the scan reports for a.wav.
        ByteBuffer b = ByteBuffer.allocate(84 + 8000 * seconds).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus its 8-byte header, 76 + 8000s. The fmt chunk is
        // PCM 1, mono, 8000 Hz, 8000 bytes/s, 1-byte blocks and 8 bits. The LIST chunk's 32 bytes
        // cover INFO, INAM and IART. INAM declares 5 bytes but writes 6; the extra zero pads the
        // chunk to an even length, as RIFF requires.
        b.put("RIFF".getBytes()).putInt(76 + 8000 * seconds).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("LIST".getBytes()).putInt(32).put("INFOINAM".getBytes()).putInt(5).put("Tala\0\0".getBytes())
                .put("IART".getBytes()).putInt(6).put("Choir\0".getBytes()).put("data".getBytes()).putInt(8000 * seconds);
        // The sample area keeps the zeros that allocate gives it.
        Files.write(file.toPath(), b.array());
        // Modification times are in milliseconds, so seconds are multiplied by 1000. The
        // newest-first order of the scan follows this value.
        file.setLastModified(date * 1000);
        return file;
    }

    @Before
    public void start() throws Exception {
        host = new AppHost();
        log = host.engine.log;
        // The folder is named Music so that audio items report Music as their album and every item
        // reports Music/ as its folder.
        music = tmp.newFolder("Music");
        wav(new File(music, "a.wav"), 1000, 1);
        // Three bytes are not valid audio, so b is expected to list with its file name as title
        // and 0 duration.
        Files.write(new File(music, "b.mp3").toPath(), new byte[3]);
        // 3000_000 ms is 3000 s, later than a.wav's 1000 s, so b sorts first among the audio
        // items.
        new File(music, "b.mp3").setLastModified(3000_000);
        // No date is set here; the video is still expected after all audio items.
        Files.write(new File(music, "c.mp4").toPath(), new byte[5]);
        // The test expects ids 1, 2 and 3 for a, b and c.
        host.run("media " + music);
    }

    @Test
    public void scanAsksThenListsAudioBeforeVideoNewestFirst() throws Exception {
        // The first scan waits on the permission prompt, so the second scan, sent before the
        // grant, is refused as busy. Once both permissions are granted, the pending scan answers.
        host.run("call media hasLibraryAccess", "call media scanLibrary", "call media scanLibrary",
                "grant READ_MEDIA_AUDIO READ_MEDIA_VIDEO", "wait", "call media hasLibraryAccess");
        String audio = "content://media/external/audio/media/", video = "content://media/external/video/media/";
        assertEquals(List.of(MEDIA + "hasLibraryAccess: success false",
                MEDIA + "scanLibrary: error busy A scan is already running",
                MEDIA + "scanLibrary: success [{\"uri\":\"" + audio + "2\",\"title\":\"b\",\"artist\":\"\",\"album\":\"Music\","
                        + "\"folder\":\"Music/\",\"durationMs\":0,\"size\":3,\"kind\":\"audio\"},"
                        + "{\"uri\":\"" + audio + "1\",\"title\":\"Tala\",\"artist\":\"Choir\",\"album\":\"Music\","
                        + "\"folder\":\"Music/\",\"durationMs\":1000,\"size\":8084,\"kind\":\"audio\"},"
                        + "{\"uri\":\"" + video + "3\",\"title\":\"c\",\"artist\":\"\",\"album\":\"\","
                        + "\"folder\":\"Music/\",\"durationMs\":0,\"size\":5,\"kind\":\"video\"}]",
                MEDIA + "hasLibraryAccess: success true"), log);
        // The permission request must use request code 710.
        assertEquals(710, shadowOf(host.activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNothingGrantedTheScanIsDenied() throws Exception {
        // The quiet scan fails before any answer to the prompt, while the plain scan fails only
        // after deny answers its prompt.
        host.run("call media scanLibraryQuiet", "call media scanLibrary", "deny");
        assertEquals(List.of(MEDIA + "scanLibraryQuiet: error permission_denied No media permission was granted",
                MEDIA + "scanLibrary: error permission_denied No media permission was granted"), log);
    }

    @Test
    public void changesReachTheListenerUntilItCancels() throws Exception {
        // The two change commands bracket the cancel. Exactly one event means the second change
        // reached no listener.
        host.run("listen library_changes", "call media scanLibrary", "grant READ_MEDIA_AUDIO", "wait", "change", "cancel library_changes", "change");
        String events = "event com.ixvetix.nasheeds_player/library_changes true";
        assertEquals(1, log.stream().filter(events::equals).count());
        // Cancelling must also unregister the content observer on the video URI.
        assertTrue(shadowOf(host.application.getContentResolver())
                .getContentObservers(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).isEmpty());
    }

    @Test
    public void aListenerBeforeTheGrantKeepsOneObserverAfterTheScan() throws Exception {
        // Only video is granted, yet one observer is expected on each of the audio and video URIs.
        // The listener registered before the scan must not lead to a duplicate.
        host.run("listen library_changes", "call media scanLibrary", "grant READ_MEDIA_VIDEO", "wait");
        assertEquals(1, shadowOf(host.application.getContentResolver())
                .getContentObservers(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI).size());
        assertEquals(1, shadowOf(host.application.getContentResolver())
                .getContentObservers(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).size());
    }
}
