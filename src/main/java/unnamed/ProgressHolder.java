/*
 * Mutable box around one int progress value.
 */
package unnamed;

public final class ProgressHolder {
    public int progress;

    public ProgressHolder(int progress) {
        this.progress = progress;
    }
}
