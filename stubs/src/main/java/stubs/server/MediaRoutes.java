package stubs.server;

/**
 * The backend stand-in's endpoints and state for music, courses, players and patches.
 */
public final class MediaRoutes {
    private final BackendServer server;

    MediaRoutes(BackendServer server) {
        this.server = server;
    }
}
