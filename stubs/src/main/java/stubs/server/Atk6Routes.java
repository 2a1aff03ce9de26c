package stubs.server;

/**
 * The backend stand-in's endpoints and state for the older version's screens (system messages, conversations, FM lists).
 */
public final class Atk6Routes {
    private final BackendServer server;

    Atk6Routes(BackendServer server) {
        this.server = server;
    }
}
