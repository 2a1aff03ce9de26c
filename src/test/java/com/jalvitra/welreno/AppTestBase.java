package com.jalvitra.welreno;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import com.welreno.router.user.UserResponse;
import com.welreno.user.LoginHelper;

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
     * ButterKnife's click debouncing is one static flag, re-armed on the main looper of the test
     * that clicked; that looper's queue is cleared when the test ends.
     */
    @Before
    public void armClicks() throws ReflectiveOperationException {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Waits until the stand-in has answered every request and stayed quiet for 200 ms, so that
     * replies reach the main looper, whose queue is cleared when the test ends: one arriving later
     * would run during the next test's start.
     */
    @After
    public void letRepliesArrive() throws InterruptedException {
        for (int i = 0, quiet = 0; i < 60 && quiet < 4; i++) {
            Thread.sleep(50);
            quiet = server.answering.get() == 0 ? quiet + 1 : 0;
        }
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

    /** Signs the stand-in's user of a phone in, as a sign-in screen keeps the reply. */
    protected static BackendServer.User signIn(String phone) {
        BackendServer.User u = server.state().login(phone);
        UserResponse response = new UserResponse();
        UserResponse.UserInfo info = new UserResponse.UserInfo();
        info.setUid(u.uid);
        info.setAccessToken(u.accessToken);
        info.setPhone(u.phone);
        info.setCountry_code(u.country_code);
        info.setNick_name(u.nickname);
        info.setHead(u.head);
        info.setGender(u.gender);
        info.setBirthday(u.birthday);
        info.setHome_bg(u.home_bg);
        info.setDescription(u.description);
        response.setUid(u.uid);
        response.setAccessToken(u.accessToken);
        response.setUserInfo(info);
        LoginHelper.login(response);
        return u;
    }
}
