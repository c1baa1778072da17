package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the device's media store (the "media" authority): serves the files of one folder as
 * audio and video rows, each column read from the file itself (name, size, type, date, folder, and
 * the duration and tags that a WAV header gives).
 */
public final class MediaStoreStandIn extends ContentProvider {
    public static File folder;
    public static final Map<String, String> TYPES = Map.of("mp3", "audio/mpeg", "wav", "audio/x-wav",
            "m4a", "audio/mp4", "ogg", "audio/ogg", "flac", "audio/flac", "mp4", "video/mp4",
            "mkv", "video/x-matroska", "webm", "video/webm", "3gp", "video/3gpp");

    /** The device's media become the files of dir. */
    public static void serve(Context context, File dir) {
        folder = dir;
        for (File file : files()) {
            if (file.getName().endsWith(".wav")) {
                WavMedia.register(context, uriOf(file), file);
            }
        }
    }

    public static List<File> files() {
        File[] list = folder == null ? null : folder.listFiles(File::isFile);
        if (list == null) return new ArrayList<>();
        Arrays.sort(list);
        return new ArrayList<>(Arrays.asList(list));
    }

    public static String type(File file) {
        String name = file.getName();
        return TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
    }

    public static Uri uriOf(File file) {
        Uri collection = type(file).startsWith("audio/") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        return ContentUris.withAppendedId(collection, files().indexOf(file) + 1);
    }

    /** What the file's header tells: durationMs, and title, artist and album from its INFO tags. */
    public static Map<String, String> readTags(File file) throws IOException {
        Map<String, String> tags = new HashMap<>();
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] id = new byte[4];
            in.readFully(id);
            if (!new String(id, StandardCharsets.US_ASCII).equals("RIFF")) return tags;
            in.skipBytes(8);
            int byteRate = 0;
            while (in.getFilePointer() + 8 <= in.length()) {
                in.readFully(id);
                String chunk = new String(id, StandardCharsets.US_ASCII);
                long size = Integer.toUnsignedLong(Integer.reverseBytes(in.readInt()));
                long next = in.getFilePointer() + size + (size & 1);
                if (chunk.equals("fmt ")) {
                    in.skipBytes(8);
                    byteRate = Integer.reverseBytes(in.readInt());
                } else if (chunk.equals("data") && byteRate > 0) {
                    tags.put("durationMs", String.valueOf(size * 1000 / byteRate));
                } else if (chunk.equals("LIST")) {
                    in.skipBytes(4);
                    while (in.getFilePointer() + 8 <= next) {
                        in.readFully(id);
                        byte[] value = new byte[Integer.reverseBytes(in.readInt())];
                        in.readFully(value);
                        if ((value.length & 1) == 1) in.skipBytes(1);
                        String key = Map.of("INAM", "title", "IART", "artist", "IPRD", "album")
                                .get(new String(id, StandardCharsets.US_ASCII));
                        if (key != null) tags.put(key, new String(value, StandardCharsets.UTF_8).replace("\0", ""));
                    }
                }
                in.seek(next);
            }
        }
        return tags;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Selection and its arguments are ignored, so every file of the requested kind becomes a
        // row, unlike the media store, which filters.
        String kind = uri.getPathSegments().get(1);
        List<File> rows = new ArrayList<>();
        for (File file : files()) {
            if (type(file) != null && type(file).startsWith(kind + "/")) rows.add(file);
        }
        // Only a date_added order is honoured; any other sortOrder leaves the rows in file-name
        // order.
        if (sortOrder != null && sortOrder.toLowerCase(Locale.ROOT).startsWith(MediaStore.MediaColumns.DATE_ADDED)) {
            rows.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            if (sortOrder.toUpperCase(Locale.ROOT).endsWith("DESC")) java.util.Collections.reverse(rows);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : rows) {
            Map<String, String> tags;
            try {
                tags = readTags(file);
            } catch (IOException error) {
                tags = new HashMap<>();
            }
            String name = file.getName();
            Map<String, Object> row = new HashMap<>();
            // _ID is the file's place in the sorted listing plus one, so adding or removing a file
            // renumbers the files after it, where the media store keeps each id.
            row.put(MediaStore.MediaColumns._ID, files().indexOf(file) + 1);
            row.put(MediaStore.MediaColumns.TITLE, tags.getOrDefault("title", name.substring(0, name.lastIndexOf('.'))));
            // Only a WAV header gives a duration here; other files get null.
            row.put(MediaStore.MediaColumns.DURATION, tags.get("durationMs"));
            row.put(MediaStore.MediaColumns.SIZE, file.length());
            row.put(MediaStore.MediaColumns.MIME_TYPE, type(file));
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            row.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
            row.put(MediaStore.MediaColumns.RELATIVE_PATH, file.getParentFile().getName() + "/");
            row.put(MediaStore.MediaColumns.DATA, file.getPath());
            if (kind.equals("audio")) {
                // The media store's placeholders for untagged audio.
                row.put(MediaStore.Audio.AudioColumns.ARTIST, tags.getOrDefault("artist", "<unknown>"));
                row.put(MediaStore.Audio.AudioColumns.ALBUM, tags.getOrDefault("album", file.getParentFile().getName()));
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < values.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Null for every uri, where the media store gives the row's MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The media store accepts inserts, updates and deletes; this stub refuses all three.
        throw new UnsupportedOperationException("Read-only media");
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException("Read-only media");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("Read-only media");
    }
}
