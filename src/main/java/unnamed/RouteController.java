/*
 * Pairs a RouteView with currentKey, which is null until a key is assigned.
 */
package unnamed;

/** Controls a route view and remembers the key of the route shown last. */
public final class RouteController {
    public final RouteView view;
    public String currentKey;

    public RouteController(RouteView view) {
        this.view = view;
    }
}
