/*
 * Checks the validate, install and cleanup calls for downloaded update packages on the media
 * channel. Setup fills the cache's updates folder with prebuilt packages, an empty text file and a
 * fake package. It also keeps one package directly in the cache to test the folder boundary. The
 * call helper clears the log, runs one call, waits for background work and strips the reply
 * prefix, so the assertions compare short strings.
 */
package com.ixvetix.nasheeds_player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.AppHost;
import standin.DeviceApkCheck;

@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {
    static final String REPLY = "reply com.ixvetix.nasheeds_player/media ";
    AppHost host;
    PackageManager pm;
    String cache, updates;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        // The trailing slash lets paths be built by plain concatenation.
        cache = host.activity.getCacheDir() + "/";
        updates = cache + "updates/";
        new File(updates).mkdirs();
        // Packages built from src/test/apk with one key (rekeyed.apk with another), in the build folder (the library path).
        String built = System.getProperty("java.library.path") + "/test-apks/";
        for (String name : new String[] {"update.apk", "other.apk", "rekeyed.apk"}) Files.copy(Paths.get(built + name), Paths.get(updates + name));
        // A copy outside the updates folder, used to check that other files in the cache are
        // refused.
        Files.copy(Paths.get(built + "update.apk"), Paths.get(cache + "update.apk"));
        Files.writeString(Paths.get(updates + "notes.txt"), "");
        // A text file with a package name, expected to be refused as not a package.
        Files.writeString(Paths.get(updates + "broken.apk"), "not a package");
        pm = host.activity.getPackageManager();
        // Presents update.apk's signer as the app's own, which is why update.apk reports
        // sameSignature true and rekeyed.apk reports false.
        host.run("signed " + updates + "update.apk");
    }

    String call(String method, String path) throws Exception {
        // The log is cleared first so the joined result holds only this call's lines.
        host.engine.log.clear();
        host.run("call media " + method + " {\"path\":\"" + path + "\"}");
        host.waitForWork();
        // Lines are joined with newlines, so a reply followed by an intent compares as one string.
        return String.join("\n", host.engine.log).replace(REPLY, "");
    }

    @Test
    public void validateReadsThePackageAndItsSignerUnderTheAppsNameOnly() throws Exception {
        // Same package and signer as the app, with build number 42.
        assertEquals("validateApk: success {\"packageName\":\"com.ixvetix.nasheeds_player\",\"buildNumber\":42,"
                + "\"sameSignature\":true,\"compatibleSdk\":true}", call("validateApk", updates + "update.apk"));
        assertEquals("validateApk: success {\"packageName\":\"com.example.other\",\"buildNumber\":7,"
                + "\"sameSignature\":false,\"compatibleSdk\":true}", call("validateApk", updates + "other.apk"));
        // Same package and build, but signed with another key, so sameSignature is false.
        assertTrue(call("validateApk", updates + "rekeyed.apk").contains("\"buildNumber\":42,\"sameSignature\":false"));
    }

    @Test
    public void validateRefusesOutsideFilesAndNonPackages() throws Exception {
        // A file outside the folder, a path that escapes it with .., a text file and a fake
        // package must all return null rather than an error.
        for (String path : new String[] {cache + "update.apk", updates + "../update.apk", updates + "notes.txt", updates + "broken.apk"}) {
            // The path is the assertion message, so a failure names the input that caused it.
            assertEquals(path, "validateApk: success null", call("validateApk", path));
        }
    }

    @Test
    public void installOpensTheInstallerOrTheUnknownSourcesSettings() throws Exception {
        // When installs may be requested, the installer opens on a content URI for the file.
        shadowOf(pm).setCanRequestPackageInstalls(true);
        assertEquals("installApk: success \"opened\"\nintent android.intent.action.VIEW content://com.ixvetix.nasheeds_player"
                + ".files/cache/updates/update.apk application/vnd.android.package-archive {}", call("installApk", updates + "update.apk"));
        // When they may not, the unknown-sources settings page for this package opens instead.
        shadowOf(pm).setCanRequestPackageInstalls(false);
        assertEquals("installApk: success \"permission_required\"\nintent android.settings.MANAGE_UNKNOWN_APP_SOURCES"
                + " package:com.ixvetix.nasheeds_player null {}", call("installApk", updates + "update.apk"));
    }

    @Test
    public void cleanupRemovesTheCachedPackages() throws Exception {
        // 4 counts the .apk files removed from the updates folder: update, other, rekeyed and
        // broken.
        assertEquals("cleanupInstalledUpdates: success 4", call("cleanupInstalledUpdates", ""));
        // Only the text file remains.
        assertArrayEquals(new String[] {"notes.txt"}, new File(updates).list());
        // The copy directly in the cache lies outside the updates folder, so it survives.
        assertTrue(new File(cache + "update.apk").isFile());
    }
}
