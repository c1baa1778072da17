/*
 * Immutable pair of an entry id and its saved snapshot, both fixed at construction; the snapshot
 * may be null.
 */
package unnamed;

/** A route entry: its id and the snapshot it saved, if any. */
public final class RouteEntry {
    private final int id;
    private final RouteSnapshot snapshot;

    public RouteEntry(int id, RouteSnapshot snapshot) {
        this.id = id;
        this.snapshot = snapshot;
    }

    public int getId() {
        return id;
    }

    public RouteSnapshot snapshot() {
        return snapshot;
    }
}
