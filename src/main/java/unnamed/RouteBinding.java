/*
 * Ties a route host to the RouteController it goes through.
 */
package unnamed;

public final class RouteBinding {
    public final RouteController controller;

    public RouteBinding(RouteController controller) {
        this.controller = controller;
    }
}
