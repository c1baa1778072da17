/*
 * Hosts the app's screen and wires named message channels to handlers, then serves media-library
 * scans, update-APK checks and picture-in-picture. A scan request is held in pendingScan, may wait
 * for a permission prompt, then runs two MediaStore queries on a single background thread and
 * hands the rows or the error back on the UI thread. An update check first confines the path to
 * the cache's updates directory, then compares the archive's signing-certificate hashes with those
 * of the installed package. Picture-in-picture is entered when the user leaves the app while
 * pipEnabled is set, and each mode change is reported over the media channel.
 */
package com.ixvetix.nasheeds_player;

import android.Manifest;
import android.app.PictureInPictureParams;
import android.content.ContentUris;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Rational;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.AndroidEqualizer;
import unnamed.ArtworkRenderer;

import unnamed.AudioDecoder;
import unnamed.AudioOutput;
import unnamed.BackgroundTask;
import unnamed.ChannelHandler;
import unnamed.ChannelHost;
import unnamed.DataField;
import unnamed.DispatchHandler;
import unnamed.EmptySets;
import unnamed.EngineActivity;
import unnamed.FileUtils;
import unnamed.Holder;
import unnamed.Logger;
import unnamed.MapUtils;
import unnamed.MathUtil;
import unnamed.MediaObserverRegistry;
import unnamed.ParamMap;
import unnamed.PipParamsFactory;
import unnamed.ResultCallback;
import unnamed.SpatializerHelper;
import unnamed.StandardCodecs;
import unnamed.StringUtils;

public final class MainActivity extends EngineActivity {
    public static final int ZERO = 0;
    public AudioOutput pipChannel;
    /**
     * A single thread runs scans one after another, away from the UI thread.
     */
    public final ExecutorService scanExecutor = Executors.newSingleThreadExecutor();
    public boolean pipEnabled;
    public ParamMap permissionRequest;
    /**
     * Non-null from the moment startScan accepts a request; while set, startScan refuses any new
     * request with "busy".
     */
    public ResultCallback pendingScan;
    /**
     * Width over height for picture-in-picture; the default 16:9 becomes 1777/1000 in
     * enterPictureInPicture.
     */
    public double aspectRatio = 16.0 / 9.0;

    public static final long readLong(Cursor cursor, String name) {
        // getColumnIndex gives -1 for a column not in the projection, so such a column reads as 0,
        // like a null cell.
        int index = cursor.getColumnIndex(name);
        return index >= 0 && !cursor.isNull(index) ? cursor.getLong(index) : 0L;
    }

    public static final String readString(Cursor cursor, String name) {
        // Missing or null cells read as "", so a video row's album comes out "" because ALBUM is
        // only projected for audio.
        int index = cursor.getColumnIndex(name);
        return index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : "";
    }

    /** Registers the channels that the UI calls. */
    @Override
    public final void configureChannels(ChannelHost host) {
        String prefix = "com.ixvetix.nasheeds_player/";
        // Kept in a field so onPictureInPictureModeChanged can send on the media channel later.
        pipChannel = new AudioOutput(host, prefix + "media", StandardCodecs.STANDARD, null);
        pipChannel.setHandler(new DispatchHandler(20, this));
        new AudioOutput(host, prefix + "ai", StandardCodecs.STANDARD, null).setHandler(new DispatchHandler(19, this));
        // The same instance is kept so onRequestPermissionsResult can resolve its pending result
        // for request 711.
        permissionRequest = new ParamMap(this, null);
        new AudioOutput(host, prefix + "notifications", StandardCodecs.STANDARD, null)
                .setHandler(new DispatchHandler(0, permissionRequest));
        new AudioOutput(host, prefix + "equalizer", StandardCodecs.STANDARD, null).setHandler(AndroidEqualizer.INSTANCE);
        new AudioOutput(host, prefix + "artwork", StandardCodecs.STANDARD, null).setHandler(new ArtworkRenderer(this));
        // The application context is set on the registry before the holder below wraps it.
        MediaObserverRegistry.context = getApplicationContext();
        Holder changes = new Holder(MediaObserverRegistry.INSTANCE, new AtomicReference<>(),
                new Holder(host, prefix + "library_changes", StandardCodecs.STANDARD));
        new AudioOutput(host, prefix + "library_changes", StandardCodecs.STANDARD, null)
                .setHandler(new ChannelHandler(26, changes));
        new SpatializerHelper(host);
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the app only enters picture-in-picture when pipEnabled is set.
        if (pipEnabled)
            enterPictureInPicture();
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean active, Configuration config) {
        super.onPictureInPictureModeChanged(active, config);
        // Null until configureChannels has run, so early mode changes are not reported.
        if (pipChannel != null) {
            pipChannel.send("pipChanged", active, null);
        }
    }

    @Override
    public final void onStop() {
        // Abort a running transcription when the activity goes to the background
        if (AudioDecoder.started.get()) {
            // The shared cancelled flag is set first; the native cancel is then attempted, and a
            // link error from a missing native library is swallowed so stopping still completes.
            AudioDecoder.cancelled.set(true);
            try {
                WhisperNative.INSTANCE.cancel();
            } catch (UnsatisfiedLinkError ignored) {}
        }
        super.onStop();
    }

    public final boolean hasMediaPermission(String kind) {
        // From API 33 "audio" maps to READ_MEDIA_AUDIO and any other kind to READ_MEDIA_VIDEO;
        // older versions use READ_EXTERNAL_STORAGE for both.
        String permission =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? (kind.equals("audio") ? Manifest.permission.READ_MEDIA_AUDIO
                                : Manifest.permission.READ_MEDIA_VIDEO)
                        : Manifest.permission.READ_EXTERNAL_STORAGE;
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public final void startScan(ResultCallback result, boolean request) {
        if (pendingScan != null) {
            result.error("busy", "A scan is already running", null);
            return;
        }
        pendingScan = result;
        String[] permissions =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? new String[] {Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO}
                        : new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With request set and something missing, the scan waits for onRequestPermissionsResult
        // with code 710; otherwise it runs with whatever is granted, so on API 33 with only audio
        // granted and request false it still proceeds.
        if (request && !missing.isEmpty()) {
            requestPermissions(missing.toArray(new String[0]), 710);
        } else {
            runScan();
        }
    }

    public final void runScan() {
        ResultCallback result = pendingScan;
        // Returns quietly when no scan is pending, such as after a permission result that arrives
        // with no request waiting.
        if (result == null) return;
        // Either granted kind is enough; only when both are missing is the request dropped and
        // answered with permission_denied.
        if (!hasMediaPermission("audio") && !hasMediaPermission("video")) {
            pendingScan = null;
            result.error("permission_denied", "No media permission was granted", null);
            return;
        }
        scanExecutor.execute(
                () -> {
                    ArrayList<Object> rows = new ArrayList<>();
                    // Rows fill one list across both queries; if either query throws, the error
                    // branch answers instead and the rows gathered so far are dropped.
                    try {
                        queryMediaItems(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                "audio", rows);
                        queryMediaItems(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                "video", rows);
                        // Delivery goes through runOnUiThread, so the callback is answered on the
                        // UI thread, not the scan thread.
                        runOnUiThread(new BackgroundTask(this, result, rows, 5));
                    } catch (Exception error) {
                        runOnUiThread(new BackgroundTask(this, result, error, 6));
                    }
                });
    }

    public final void queryMediaItems(Uri collection, String kind,
            ArrayList rows) throws IOException {
        List<String> projection = new ArrayList<>(Arrays.asList(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.TITLE,
                MediaStore.MediaColumns.DURATION,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DISPLAY_NAME));
        // Artist and album are projected only for audio, so readString returns "" for them on
        // video rows.
        if (kind.equals("audio")) {
            projection.addAll(Arrays.asList(
                    MediaStore.Audio.AudioColumns.ARTIST,
                    MediaStore.Audio.AudioColumns.ALBUM));
        }
        // RELATIVE_PATH is used from API 29; older versions project the full DATA path and derive
        // the folder from it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            projection.add(MediaStore.MediaColumns.RELATIVE_PATH);
        } else {
            projection.add(MediaStore.MediaColumns.DATA);
        }
        // Try-with-resources closes the cursor; results are sorted newest-added first.
        try (Cursor cursor =
                getContentResolver()
                        .query(
                                collection,
                                projection.toArray(new String[0]),
                                null,
                                null,
                                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            // A null cursor adds no rows and is not treated as an error.
            if (cursor == null) return;
            while (cursor.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(collection, readLong(cursor,
                        MediaStore.MediaColumns._ID));
                String folder = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    folder = readString(cursor, MediaStore.MediaColumns.RELATIVE_PATH);
                } else {
                    String path = readString(cursor, MediaStore.MediaColumns.DATA);
                    // For example "/storage/emulated/0/Music/a.mp3" gives
                    // "/storage/emulated/0/Music"; an empty path has no parent, so the folder
                    // becomes "".
                    String parent = new File(path).getParent();
                    folder = parent == null ? "" : parent;
                }
                String artist = null;
                if (kind.equals("audio")) {
                    String rawArtist = readString(cursor, MediaStore.Audio.AudioColumns.ARTIST);
                    // The literal "<unknown>" is treated as no artist and ends up as "" in the
                    // row.
                    artist = rawArtist.equals("<unknown>") ? null : rawArtist;
                }
                rows.add(
                        MapUtils.mapOf(
                                new DataField("uri", uri.toString()),
                                new DataField(
                                        "title",
                                        StringUtils.isNullOrEmpty(readString(cursor, MediaStore.MediaColumns.TITLE))
                                                ? readString(
                                                        cursor,
                                                        MediaStore.MediaColumns.DISPLAY_NAME)
                                                : readString(
                                                        cursor,
                                                        MediaStore.MediaColumns.TITLE)),
                                new DataField("artist", artist == null ? "" : artist),
                                new DataField(
                                        "album",
                                        readString(
                                                cursor,
                                                MediaStore.Audio.AudioColumns.ALBUM)),
                                new DataField("folder", folder),
                                new DataField(
                                        "durationMs",
                                        readLong(cursor, MediaStore.MediaColumns.DURATION)),
                                new DataField(
                                        "size",
                                        readLong(cursor, MediaStore.MediaColumns.SIZE)),
                                new DataField("kind", kind)));
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(
            int request, String[] permissions, int[] grants) {
        super.onRequestPermissionsResult(request, permissions, grants);
        // 710: media scan permissions, 711: permissions requested through permissionRequest
        if (request == 710) runScan();
        if (permissionRequest != null && request == 711) {
            ParamMap helper = permissionRequest;
            ResultCallback result = (ResultCallback) helper.pendingResult;
            // The pending result is cleared before it is answered, so it is answered once.
            helper.pendingResult = null;
            if (result != null) result.success(helper.status());
        }
    }

    public final File resolveUpdateApk(String requestedPath) throws IOException {
        // Null or empty paths are refused with a warning and a null return.
        if (requestedPath == null || StringUtils.isNullOrEmpty(requestedPath)) {
            Logger.warn("Missing APK path");
            return null;
        }
        // Canonical forms resolve ".." and symbolic links before the prefix check, so
        // "updates/../x.apk" is judged by its real location.
        File selected = new File(requestedPath).getCanonicalFile();
        File directory =
                new File(getCacheDir(), "updates").getCanonicalFile();
        // Only accept existing .apk files inside the update cache directory
        if (!selected.getPath().startsWith(directory.getPath() + File.separator)
                || !FileUtils.extension(selected).equals("apk") || !selected.isFile()) {
            Logger.warn("APK outside update cache");
            return null;
        }
        return selected;
    }

    public final Map readPackageInfo(
            File apk) throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
        int flags =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                        ? PackageManager.GET_SIGNING_CERTIFICATES
                        : PackageManager.GET_SIGNATURES;
        PackageInfo updateInfo =
                getPackageManager()
                        .getPackageArchiveInfo(apk.getPath(), flags);
        // A file the package manager cannot parse as an archive yields null instead of a map.
        if (updateInfo == null) {
            Logger.error("Not an Android package");
            return null;
        }
        PackageInfo installedInfo =
                getPackageManager().getPackageInfo(getPackageName(), flags);
        Set<String> installed = getSignatureHashes(installedInfo);
        Set<String> updated = getSignatureHashes(updateInfo);
        // A match needs the same package name, at least one installed hash and at least one hash
        // shared with the update; an installed package with no readable certificates never
        // matches.
        boolean sameSignature =
                getPackageName().equals(updateInfo.packageName)
                        && !installed.isEmpty()
                        && !Collections.disjoint(installed, updated);
        int minimumSdk =
                updateInfo.applicationInfo == null
                        ? Integer.MAX_VALUE
                        : updateInfo.applicationInfo.minSdkVersion;
        return MapUtils.mapOf(
                new DataField("packageName", updateInfo.packageName),
                new DataField(
                        "buildNumber",
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                                ? updateInfo.getLongVersionCode()
                                : updateInfo.versionCode),
                new DataField("sameSignature", sameSignature),
                new DataField(
                        "compatibleSdk",
                        minimumSdk <= Build.VERSION.SDK_INT));
    }

    // Lowercase hex SHA-256 digests of the package's signing certificates
    public static final Set getSignatureHashes(PackageInfo info) throws IOException, NoSuchAlgorithmException {
        Signature[] signatures =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                        ? info.signingInfo == null
                                ? null
                                : info.signingInfo.hasMultipleSigners()
                                        ? info.signingInfo.getApkContentsSigners()
                                        : info.signingInfo.getSigningCertificateHistory()
                        : info.signatures;
        List<String> hashes = new ArrayList<>();
        // No signatures or no signing info yields an empty set.
        for (Signature signature : signatures == null ? new Signature[0] : signatures) {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each 32-byte digest becomes 64 hex characters; a byte of -1 is written as "ff",
                // not as a negative value.
                hex.append(String.format("%02x", b));
            }
            hashes.add(hex.toString());
        }
        if (hashes.isEmpty()) {
            return EmptySets.INSTANCE;
        }
        if (hashes.size() == 1) {
            return Collections.singleton(hashes.get(0));
        }
        // Duplicate hashes collapse while the order of first appearance is kept.
        return new LinkedHashSet<>(hashes);
    }

    public final boolean enterPictureInPicture() {
        // Returns false below API 26 or when the device lacks the picture-in-picture feature.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || !getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            return false;
        }
        // The ratio goes through MathUtil.clamp with bounds 0.42 and 2.38 before it is built.
        double ratio = MathUtil.clamp(aspectRatio, 0.42, 2.38);
        PictureInPictureParams.Builder builder =
                PipParamsFactory.newBuilder().setAspectRatio(
                        new Rational((int) (ratio * 1000.0), 1000));
        return enterPictureInPictureMode(builder.build());
    }
}
