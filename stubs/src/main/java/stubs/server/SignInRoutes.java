package stubs.server;

/**
 * The backend stand-in's endpoints and state for sign-in and account (sms codes, passwords, phones).
 */
public final class SignInRoutes {
    private final BackendServer server;

    SignInRoutes(BackendServer server) {
        this.server = server;
    }
}
