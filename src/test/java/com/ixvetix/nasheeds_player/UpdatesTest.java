package com.ixvetix.nasheeds_player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.AppHost;
import standin.DeviceApkFiles;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {standin.DeviceRetriever.class, DeviceApkFiles.Read.class, DeviceApkFiles.Plain.class})
public class UpdatesTest {
    static final String REPLY = "reply com.ixvetix.nasheeds_player/media ";
    AppHost host;
    File updates;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        updates = new File(host.activity.getCacheDir(), "updates");
        updates.mkdirs();
        // The packages the build made from src/test/apk, signed with one test key.
        Path built = Paths.get(UpdatesTest.class.getResource("UpdatesTest.class").toURI()).getParent()
                .getParent().getParent().getParent().getParent().resolve("test-apks");
        for (String name : new String[] {"update.apk", "other.apk"}) Files.copy(built.resolve(name), updates.toPath().resolve(name));
        Files.copy(built.resolve("update.apk"), new File(updates.getParentFile(), "update.apk").toPath());
        Files.writeString(updates.toPath().resolve("notes.txt"), "notes");
        Files.writeString(updates.toPath().resolve("broken.apk"), "not a package");
        // The installed app carries the same test key.
        PackageManager pm = host.activity.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(host.activity.getPackageName()).signingInfo =
                pm.getPackageArchiveInfo(updates + "/update.apk", PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
    }

    String call(String method, String path) throws Exception {
        host.engine.log.clear();
        host.run("call media " + method + " {\"path\":\"" + path + "\"}");
        host.waitForWork();
        return String.join("\n", host.engine.log);
    }

    @Test
    public void validateReadsThePackageAndMatchesTheSignerOnlyUnderTheAppsName() throws Exception {
        assertEquals(REPLY + "validateApk: success {\"packageName\":\"com.ixvetix.nasheeds_player\",\"buildNumber\":42,"
                + "\"sameSignature\":true,\"compatibleSdk\":true}", call("validateApk", updates + "/update.apk"));
        assertEquals(REPLY + "validateApk: success {\"packageName\":\"com.example.other\",\"buildNumber\":7,"
                + "\"sameSignature\":false,\"compatibleSdk\":true}", call("validateApk", updates + "/other.apk"));
    }

    @Test
    public void validateRefusesFilesOutsideTheCacheAndNonPackages() throws Exception {
        for (String path : new String[] {updates.getParent() + "/update.apk", updates + "/../update.apk",
                updates + "/notes.txt", updates + "/broken.apk"}) {
            assertEquals(path, REPLY + "validateApk: success null", call("validateApk", path));
        }
    }

    @Test
    public void installOpensTheInstallerOnTheProvidersUri() throws Exception {
        shadowOf(host.activity.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals("intent android.intent.action.VIEW content://com.ixvetix.nasheeds_player.files/cache/updates/update.apk"
                + " application/vnd.android.package-archive {}\n" + REPLY + "installApk: success \"opened\"",
                call("installApk", updates + "/update.apk"));
    }

    @Test
    public void installWithoutPermissionOpensTheUnknownSourcesSettings() throws Exception {
        shadowOf(host.activity.getPackageManager()).setCanRequestPackageInstalls(false);
        assertEquals(REPLY + "installApk: success \"permission_required\"\nintent android.settings.MANAGE_UNKNOWN_APP_SOURCES"
                + " package:com.ixvetix.nasheeds_player null {}", call("installApk", updates + "/update.apk"));
    }

    @Test
    public void cleanupRemovesThePackagesOfTheUpdateCache() throws Exception {
        assertEquals(REPLY + "cleanupInstalledUpdates: success 3", call("cleanupInstalledUpdates", ""));
        assertArrayEquals(new String[] {"notes.txt"}, updates.list());
        assertTrue(new File(updates.getParentFile(), "update.apk").isFile());
    }
}
