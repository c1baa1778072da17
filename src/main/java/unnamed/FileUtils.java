/*
 * Small file helpers: the extension of a file's name, and its whole content as bytes.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileUtils {
    /** The text after the last dot of the name, or "" without one. */
    public static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only the name is searched, so a dot in a parent directory is ignored; "a.tar.gz" gives
        // "gz" and ".bashrc" gives "bashrc".
        return dot == -1 ? "" : name.substring(dot + 1);
    }

    public static byte[] readBytes(File file) throws IOException {
        // Reads the whole file into memory at once and throws IOException if it cannot be read.
        return Files.readAllBytes(file.toPath());
    }
}
