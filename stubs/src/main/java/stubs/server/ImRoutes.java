package stubs.server;

/**
 * The backend stand-in's endpoints and state for listening calls, IM chat and discovery.
 */
public final class ImRoutes {
    private final BackendServer server;

    ImRoutes(BackendServer server) {
        this.server = server;
    }
}
