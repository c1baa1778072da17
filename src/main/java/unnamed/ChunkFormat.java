/*
 * An immutable pair of charset and separator, which ChunkEncoder.encode uses to turn a chunk's
 * lines into bytes.
 */
package unnamed;

import java.nio.charset.Charset;

/** How a chunk's lines are written: their charset and the text between two lines. */
public final class ChunkFormat {
    public final Charset charset;
    public final String separator;

    public ChunkFormat(Charset charset, String separator) {
        this.charset = charset;
        this.separator = separator;
    }
}
