package com.jalvitra.welreno;

import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;

import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once for the test run and points the app at it (system property
 * server.url): the app's HTTP singletons keep the first address.
 */
public abstract class AppTestBase {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = BackendServer.start();
        }
        System.setProperty("server.url", server.url());
    }

    /**
     * Gives replies still on their way from the stand-in time to reach the main looper, whose
     * queue is cleared when the test ends: one arriving later would run during the next test's start.
     */
    @After
    public void letRepliesArrive() throws InterruptedException {
        Thread.sleep(200);
    }

    /** Runs the main looper until the condition holds (network and timers run on other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean reached;
        int tries = 0;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            reached = condition.getAsBoolean();
            if (!reached) {
                Thread.sleep(50);
            }
        } while (!reached && ++tries < 200);
        assertTrue("condition not reached", reached);
    }
}
