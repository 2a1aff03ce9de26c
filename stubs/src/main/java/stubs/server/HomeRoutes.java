package stubs.server;

/**
 * The backend stand-in's endpoints and state for the home tab (home page data, search).
 */
public final class HomeRoutes {
    private final BackendServer server;

    HomeRoutes(BackendServer server) {
        this.server = server;
    }
}
