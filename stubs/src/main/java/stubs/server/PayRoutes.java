package stubs.server;

/**
 * The backend stand-in's endpoints and state for payment and red packets.
 */
public final class PayRoutes {
    private final BackendServer server;

    PayRoutes(BackendServer server) {
        this.server = server;
    }
}
