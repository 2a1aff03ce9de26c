package stubs.server;

/**
 * The backend stand-in's endpoints and state for the mine tab (profile, fund history, versions, feedback).
 */
public final class MineRoutes {
    private final BackendServer server;

    MineRoutes(BackendServer server) {
        this.server = server;
    }
}
