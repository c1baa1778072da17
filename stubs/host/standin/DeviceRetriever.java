package standin;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Stand-in for the device's metadata reader: a path is read the way a device reads it, from the
 * file itself (see MediaStoreStandIn.readTags); a missing file is refused.
 */
@Implements(MediaMetadataRetriever.class)
public class DeviceRetriever extends ShadowMediaMetadataRetriever {
    @Implementation
    @Override
    protected void setDataSource(String path) {
        File file = new File(path);
        if (!file.isFile()) throw new IllegalArgumentException("No such file: " + path);
        try {
            // Only a RIFF file yields tags here, so other formats get no title, artist, album or
            // duration, which a device reads from them.
            Map<String, String> tags = MediaStoreStandIn.readTags(file);
            int[] keys = {MediaMetadataRetriever.METADATA_KEY_TITLE, MediaMetadataRetriever.METADATA_KEY_ARTIST,
                    MediaMetadataRetriever.METADATA_KEY_ALBUM, MediaMetadataRetriever.METADATA_KEY_DURATION};
            String[] names = {"title", "artist", "album", "durationMs"};
            for (int i = 0; i < keys.length; i++) {
                if (tags.containsKey(names[i])) addMetadata(path, keys[i], tags.get(names[i]));
            }
        } catch (IOException error) {
            throw new IllegalArgumentException(error);
        }
        super.setDataSource(path);
    }
}
