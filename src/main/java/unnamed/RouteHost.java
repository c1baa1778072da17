/*
 * Holds the RouteBinding through which the host reaches its controller.
 */
package unnamed;

/** Hosts a route view through its binding. */
public final class RouteHost {
    public final RouteBinding binding;

    public RouteHost(RouteBinding binding) {
        this.binding = binding;
    }
}
