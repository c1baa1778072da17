/*
 * Checked exception that always carries the same fixed message about DRM content.
 */
package unnamed;

/** Only local, clear playback is set up: no license can be had for DRM content. */
public final class LocalLicenseSource extends Exception {
    public LocalLicenseSource() {
        super("No license source for DRM content");
    }
}
