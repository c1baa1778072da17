/*
 * Holds the metadata loader that fetches an emoji font; MathUtil.createFontConfig builds it for a
 * system provider.
 */
package unnamed;

/** An emoji font config: the loader that fetches its font. */
public final class FontConfig {
    public final FontMetadataLoader metadataLoader;

    public FontConfig(FontMetadataLoader metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
