/*
 * Orders files by lastModified using Long.compare, which avoids the overflow that subtracting two
 * long times could cause.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

/** Least recently used first: older modification times come first. */
public final class ArtworkFileComparator implements Comparator<File> {
    @Override
    public final int compare(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}
