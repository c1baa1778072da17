/*
 * Checks the artwork and file-inspection channels: placeholder art generation, cache trimming and
 * cover compaction. The tests issue channel calls through AppHost and then read back the files
 * those calls write. The call helper waits for background work and returns the newest log line, so
 * each assertion sees the finished reply. Test images are made and decoded with the platform
 * Bitmap API under Robolectric.
 */
package com.ixvetix.nasheeds_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ArtworkTest {
    static final String ARTWORK = "reply com.ixvetix.nasheeds_player/artwork ";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    AppHost host;
    List<String> log;
    File covers;

    @Before
    public void start() {
        host = new AppHost();
        log = host.engine.log;
        // This is the covers folder under the app data directory. compactCover is expected to
        // accept files only from inside it, so the folder is created before every test.
        covers = new File(host.activity.getApplicationInfo().dataDir, "app_flutter/covers");
        covers.mkdirs();
    }

    /**
     * Runs one command and then a wait, and returns the newest log entry. It relies on the
     * command's reply being the last line logged.
     */
    String call(String line) throws Exception {
        host.run(line);
        host.run("wait");
        return log.get(log.size() - 1);
    }

    /**
     * Writes a blank ARGB PNG of the given size. PNG is lossless, so the quality argument of 100
     * has no effect.
     */
    static File png(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void inspectReadsTheFileOrGivesItsError() throws Exception {
        // A one-second WAV. Inspection is expected to report its embedded title and artist, 1000
        // ms, and an empty album.
        File wav = LibraryTest.wav(tmp.newFile("a.wav"), 1, 1);
        assertEquals("reply com.ixvetix.nasheeds_player/media inspectFile: success {\"title\":\"Tala\",\"artist\":\"Choir\",\"album\":\"\",\"durationMs\":1000}",
                call("call media inspectFile {\"path\":\"" + wav + "\"}"));
        // A missing path must come back as inspect_failed, not as an exception.
        assertEquals("reply com.ixvetix.nasheeds_player/media inspectFile: error inspect_failed The file could not be read",
                call("call media inspectFile {\"path\":\"/no/such.wav\"}"));
    }

    @Test
    public void artworkWithoutThumbnailIsTheDrawnPlaceholderAndIsReused() throws Exception {
        String reply = call("call artwork saveArtwork {\"id\":\"7\",\"title\":\"Tala\",\"artist\":\"Choir\",\"category\":\"nasheed\"}");
        // The success value is a quoted path, so the text after the first quote, minus the closing
        // quote, is the JPEG file.
        File jpeg = new File(reply.substring(reply.indexOf('"') + 1, reply.length() - 1));
        Bitmap image = BitmapFactory.decodeFile(jpeg.getPath());
        // Placeholder art is drawn 512 pixels wide.
        assertEquals(512, image.getWidth());
        // The expected background is the COLORS entry chosen by the category's hash modulo 6.
        // floorMod keeps the index in 0..5 even when hashCode is negative.
        int corner = image.getPixel(2, 2), expected = unnamed.ArtworkRenderer.COLORS[Math.floorMod("nasheed".hashCode(), 6)];
        // Only the green channel is compared, with a tolerance under 8, because JPEG compression
        // shifts exact pixel values.
        assertTrue(Math.abs(((corner >> 8) & 0xff) - ((expected >> 8) & 0xff)) < 8);
        // Backdating the file lets the next call show that it touched this file instead of drawing
        // a new one.
        jpeg.setLastModified(1000);
        // The same id with a different title and category must return the identical path, so the
        // path depends only on the id.
        assertEquals(reply, call("call artwork saveArtwork {\"id\":\"7\",\"title\":\"Other\",\"artist\":\"\",\"category\":\"x\"}"));
        assertTrue(jpeg.lastModified() > 1000);
    }

    @Test
    public void cacheIsTrimmedTo48MiBKeepingTheNewImage() throws Exception {
        // The trim works on this artwork folder inside the cache directory.
        File dir = new File(host.activity.getCacheDir(), "artwork");
        dir.mkdirs();
        File old = new File(dir, "auto-old.jpg");
        try (FileOutputStream out = new FileOutputStream(old)) {
            // 50 << 20 is 50 MiB, which on its own exceeds the 48 MiB limit.
            out.write(new byte[50 << 20]);
        }
        // Backdated so it is clearly older than the image about to be saved.
        old.setLastModified(1000);
        String reply = call("call artwork saveArtwork {\"id\":\"new\",\"title\":\"t\",\"artist\":\"a\",\"category\":\"c\"}");
        // The test expects generated entries to be named auto-<id>.jpg; here the id "new" gives
        // auto-new.jpg.
        assertTrue(reply.endsWith("auto-new.jpg\""));
        assertFalse(old.exists());
    }

    @Test
    public void coverIsCompactedToWebpOnlyFromTheCoversFolder() throws Exception {
        // A 2048 by 1024 source. Compaction is expected to bring the width to 512 and keep the 2:1
        // ratio, which gives 512 by 256.
        File cover = png(new File(covers, "pick.png"), 2048, 1024);
        String reply = call("call artwork compactCover {\"path\":\"" + cover + "\"}");
        // The reply carries the canonical path of a sibling file named <name>-compact.webp.
        assertEquals(ARTWORK + "compactCover: success \"" + new File(covers, "pick-compact.webp").getCanonicalPath() + "\"", reply);
        Bitmap compact = BitmapFactory.decodeFile(new File(covers, "pick-compact.webp").getPath());
        assertEquals(512, compact.getWidth());
        assertEquals(256, compact.getHeight());
        // The source PNG is deleted after a successful compaction.
        assertFalse(cover.exists());
        String refused = ARTWORK + "compactCover: error cover_failed The cover could not be compacted";
        // A valid PNG outside the covers folder is refused with the shared error.
        assertEquals(refused, call("call artwork compactCover {\"path\":\"" + png(tmp.newFile("out.png"), 8, 8) + "\"}"));
        File big = new File(covers, "big.png");
        try (FileOutputStream out = new FileOutputStream(big)) {
            // (15 << 20) + 1 is one byte past 15 MiB.
            out.write(new byte[(15 << 20) + 1]);
        }
        assertEquals(refused, call("call artwork compactCover {\"path\":\"" + big + "\"}"));
        File text = new File(covers, "notes.png");
        // A file in the right folder with an image name but undecodable content is refused as
        // well.
        java.nio.file.Files.write(text.toPath(), "not an image".getBytes());
        assertEquals(refused, call("call artwork compactCover {\"path\":\"" + text + "\"}"));
    }
}
