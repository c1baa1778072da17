/*
 * Owns the one RouteStore of route snapshots that a view reads.
 */
package unnamed;

public final class RouteCache {
    public final RouteStore store = new RouteStore();
}
