/*
 * Collects three offload capability flags and builds an OffloadSupport only when they are
 * consistent.
 */
package unnamed;

public final class OffloadFormatBuilder {
    public boolean formatSupported;
    public boolean gaplessSupported;
    public boolean spatialSupported;

    public OffloadSupport build() {
        // Secondary flags are allowed only with formatSupported: gaplessSupported true without it
        // logs a warning and returns null, while all three false still builds.
        if (this.formatSupported || (!this.gaplessSupported && !this.spatialSupported)) {
            return new OffloadSupport(this);
        }
        Logger.warn("Secondary offload attribute fields are true but primary isFormatSupported is false");
        return null;
    }
}
