/*
 * Keeps a back reference to the ExportController that created it.
 */
package unnamed;

/** The listener an export's parts report to; it belongs to its controller. */
public final class ListenerHolder {
    public final ExportController owner;

    public ListenerHolder(ExportController owner) {
        this.owner = owner;
    }
}
