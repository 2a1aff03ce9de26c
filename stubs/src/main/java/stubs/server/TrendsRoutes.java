package stubs.server;

/**
 * The backend stand-in's endpoints and state for the trends module (trends, topics, comments, zans, follows, reports, thanks).
 */
public final class TrendsRoutes {
    private final BackendServer server;

    TrendsRoutes(BackendServer server) {
        this.server = server;
    }
}
