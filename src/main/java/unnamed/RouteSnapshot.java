/*
 * Immutable wrapper around a route's saved state object.
 */
package unnamed;

/** The saved state of a route. */
public final class RouteSnapshot {
    public final Object state;

    public RouteSnapshot(Object state) {
        this.state = state;
    }
}
