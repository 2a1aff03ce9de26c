/*
 * Tests the user module's sign-in flow under Robolectric against the backend stub: the login-way
 * screen's buttons and flags, SMS code login, password login through `LoginPresenter`, logout
 * after either server answer, and what the user router keeps in storage. Before each test, the
 * `ActivityManager` singleton is reset by reflection and registered with the current application,
 * and `UserHelper`'s cached state is dropped. After each test, the local login is cleared.
 * `dropMemory` stands in for a restart: values read after it must come from stored data rather
 * than memory.
 */
package com.welreno.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.activity.InputPhoneActivity;
import com.jalvitra.welreno.activity.LoginActivity;
import com.jalvitra.welreno.activity.MainActivity;
import com.jalvitra.welreno.safePrivate.TrendsSafeTipDialog;
import com.welreno.router.RouterManager;
import com.welreno.router.user.IUserRouter;
import com.welreno.router.user.UserResponse;
import com.welreno.user.safePrivate.FingerPrintUtil;
import com.welreno.user.safePrivate.PrivacyActivity;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.welreno.user.ui.SmsLoginActivity;
import com.welreno.ydlcommon.ActivityManager;
import com.welreno.ydlcommon.event.LoginStateEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user module's side of sign-in: the login-way screen, sms login, logout, and the user router's
 * stored state.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInModuleTest extends AppTestBase {

    /** The activity stack tracks this test's application (it registers with the first one only). */
    @Before
    public void trackThisApplicationsActivities() throws Exception {
        // The singleton outlives each test's application, so its activity list is emptied and its
        // `registered` flag cleared before it registers with this test's application.
        Field instanceField = ActivityManager.class.getDeclaredField("INSTANCE");
        instanceField.setAccessible(true);
        Object manager = instanceField.get(null);
        Field activities = ActivityManager.class.getDeclaredField("activities");
        activities.setAccessible(true);
        ((List<?>) activities.get(manager)).clear();
        Field registered = ActivityManager.class.getDeclaredField("registered");
        registered.setAccessible(true);
        registered.set(manager, false);
        ActivityManager.Companion.register(RuntimeEnvironment.getApplication());
        // Also drops `UserHelper`'s cached state, so each test starts from what is stored.
        dropMemory();
    }

    @After
    public void signOut() {
        // Runs after every test, so no sign-in carries into the next one.
        LoginUtils.logoutClearLocal();
    }

    private static IUserRouter router() {
        return RouterManager.INSTANCE.getUserRouter();
    }

    private static void waitForToast(String text) throws InterruptedException {
        // Polls until the latest toast has exactly this text, for refusals that arrive after a
        // server reply.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Forgets what the user module holds in memory, as a new start of the app would. */
    private static void dropMemory() throws Exception {
        // Nulls the two cached fields on `UserHelper.INSTANCE`; later reads through the router
        // must reload them from storage.
        for (String name : new String[]{"userTemp", "userSetting"}) {
            Field f = UserHelper.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(UserHelper.INSTANCE, null);
        }
    }

    @Test
    public void chooseLoginWayHidesQqAndItsCancelFlagPicksCancelOrWalkAround() throws Exception {
        ChooseLoginWayActivity plain = Robolectric.buildActivity(ChooseLoginWayActivity.class).setup().get();
        // Without extras, QQ login is hidden, cancel is shown and walk-around is hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.login_qq).getVisibility());
        assertEquals(View.VISIBLE, plain.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.tv_walk_around).getVisibility());
        plain.findViewById(R.id.login_phone).performClick();
        Intent phone = shadowOf(plain).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), phone.getComponent().getClassName());
        // The default value passed here is true, so the assertion fails if the extra is missing,
        // not only when it is true.
        assertFalse(phone.getBooleanExtra("isFromSplash", true));
        plain.findViewById(R.id.tv_register).performClick();
        Intent register = shadowOf(plain).getNextStartedActivity();
        assertEquals(InputPhoneActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("register", register.getStringExtra("smsAction"));
        plain.findViewById(R.id.tv_cancel).performClick();
        // Cancel finishes the screen and starts nothing.
        assertTrue(plain.isFinishing());
        assertNull(shadowOf(plain).getNextStartedActivity());

        // from the splash (or the mine tab asking for no cancel): walk around instead, and the
        // next screens know they come from the start
        Bundle flags = new Bundle();
        // With "cancel" false and "from_mine" true in the "bundle" extra, cancel is replaced by
        // walk-around, and the phone login is told it comes from the start.
        flags.putBoolean("cancel", false);
        flags.putBoolean("from_mine", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseLoginWayActivity.class).putExtra("bundle", flags);
        ChooseLoginWayActivity fromStart = Robolectric.buildActivity(ChooseLoginWayActivity.class, intent).setup().get();
        assertEquals(View.GONE, fromStart.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(View.VISIBLE, fromStart.findViewById(R.id.tv_walk_around).getVisibility());
        fromStart.findViewById(R.id.login_phone).performClick();
        assertTrue(shadowOf(fromStart).getNextStartedActivity().getBooleanExtra("isFromSplash", false));
        fromStart.findViewById(R.id.tv_walk_around).performClick();
        // Walk-around opens `MainActivity` and finishes this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(fromStart).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fromStart.isFinishing());
        // a phone sign-in that ends closes this screen
        ChooseLoginWayActivity waiting = Robolectric.buildActivity(ChooseLoginWayActivity.class).setup().get();
        EventBus.getDefault().post(new ChooseLoginWayActivity.FinishMySelf());
        // The `FinishMySelf` event is delivered through the main looper, which is idled before
        // checking that the screen finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void smsLoginSendsACodeCountsDownAndSignsInWithIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsLoginActivity.class)
                .putExtra("phone_num", "13700000001").putExtra("code", "0086").putExtra("from_splash", true);
        SmsLoginActivity sms = Robolectric.buildActivity(SmsLoginActivity.class, intent).setup().get();
        TextView resend = sms.findViewById(R.id.tv_get_code);
        // The resend button is disabled while its countdown runs, and the password section is
        // hidden.
        assertFalse(resend.isEnabled());
        assertEquals(View.GONE, sms.findViewById(R.id.lin_login_pass).getVisibility());
        assertEquals("13700000001", ((TextView) sms.findViewById(R.id.tv_phone)).getText().toString());
        // Waits until the countdown label begins "重发(5", which shows that the code request was
        // sent; the stub then records it with the action "signin".
        waitFor(() -> resend.getText().toString().startsWith("重发(5"));
        String code;
        synchronized (server.state()) {
            assertEquals("signin", server.signIn.codes.get("86:13700000001").action);
            code = server.signIn.codes.get("86:13700000001").code;
        }

        sms.findViewById(R.id.rcb_submit).performClick();
        // An empty code is refused at once, without a request.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) sms.findViewById(R.id.et_code)).setText("000000".equals(code) ? "111111" : "000000");
        // The wrong code always differs from the real one: if the real code is "000000" the test
        // types "111111", and otherwise it types "000000".
        sms.findViewById(R.id.rcb_submit).performClick();
        waitForToast("验证码错误");
        assertFalse(UserHelper.INSTANCE.isLogin());

        ((EditText) sms.findViewById(R.id.et_code)).setText(code);
        // The real code signs in: the screen finishes, the stub holds the account, the stored
        // access token matches it, `MainActivity` starts and an unlock-check time greater than 0
        // is recorded.
        sms.findViewById(R.id.rcb_submit).performClick();
        waitFor(sms::isFinishing);
        BackendServer.User u = server.signIn.account("86", "13700000001");
        assertNotNull(u);
        assertTrue(UserHelper.INSTANCE.isLogin());
        assertEquals(u.accessToken, UserHelper.INSTANCE.getUserInfo().getAccessToken());
        assertEquals(MainActivity.class.getName(), shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(router().getUserSetting().getUnLockCheckSuccessTime() > 0);
    }

    /** Records the login events posted (EventBus calls public methods of public classes only). */
    public static class LoginEvents {
        /**
         * The login states in the order they were posted.
         */
        final List<String> events = new ArrayList<>();

        public void onEvent(LoginStateEvent event) {
            events.add(event.state);
        }
    }

    /** A sign-in screen as LoginPresenter sees it. */
    static class RecordingView implements LoginContract.View {
        /**
         * The presenter's view callbacks in the order they were called.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void startLogin() { calls.add("start"); }
        @Override public void onLoginStop() { calls.add("stop"); }
        @Override public void loginSuccess(UserResponse user) { calls.add("success " + user.getUid()); }
        @Override public void loginFail(String msg) { calls.add("fail " + msg); }
    }

    @Test
    public void thePresenterSignsInWithAPasswordOrHandsOnTheRefusal() throws Exception {
        // Seeds an account on the stub with a password stored as its `StringUtil.md5` digest, for
        // the presenter's password login to check against.
        BackendServer.User u = server.state().login("13700000004");
        u.country_code = "0086";
        u.password = com.chengxuanzhang.lib.util.StringUtil.md5("secret4");
        RecordingView view = new RecordingView();
        LoginPresenter presenter = new LoginPresenter(view);

        // A wrong password must give start, fail with the server's message, then stop, and leave
        // nobody signed in.
        presenter.login(new com.welreno.user.http.request.LoginParam("0086", "13700000004", "wrong44", 1, null));
        waitFor(() -> view.calls.contains("stop"));
        assertEquals("[start, fail 账号或密码错误, stop]", view.calls.toString());
        assertFalse(UserHelper.INSTANCE.isLogin());

        view.calls.clear();
        // The right password gives start, success with the account's uid, then stop, and stores
        // the account's access token.
        presenter.login(new com.welreno.user.http.request.LoginParam("0086", "13700000004", "secret4", 1, null));
        waitFor(() -> view.calls.contains("stop"));
        assertEquals("[start, success " + u.uid + ", stop]", view.calls.toString());
        assertTrue(UserHelper.INSTANCE.isLogin());
        assertEquals(u.accessToken, UserHelper.INSTANCE.getUserInfo().getAccessToken());
    }

    @Test
    public void logoutClearsTheUserWhateverTheServerAnswered() throws Exception {
        LoginEvents listener = new LoginEvents();
        List<String> events = listener.events;
        // The listener is unregistered in `finally`, so it cannot collect events from later tests.
        EventBus.getDefault().register(listener);
        try {
            signIn("13700000002");
            // Logout clears the user after a success answer and after an error alike; the four
            // events must alternate login and logout.
            LogoutSuccessConsumer.INSTANCE.accept(new Object());
            assertFalse(UserHelper.INSTANCE.isLogin());
            assertFalse(router().isLogin());

            signIn("13700000002");
            LogoutErrorConsumer.INSTANCE.accept(new IOException("offline"));
            assertFalse(UserHelper.INSTANCE.isLogin());
            // Memory is dropped before the router is asked, so the check covers stored state and
            // not only the cache.
            dropMemory();
            assertFalse(router().isLogin());
            assertEquals("[login, logout, login, logout]", events.toString());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void theRouterKeepsTheUserAndItsSettingsAcrossARestart() throws Exception {
        assertFalse(router().isLogin());
        // Before any sign-in the safe tip counts as gone, and after sign-in it shows.
        assertTrue(router().safeTipViewGone());
        BackendServer.User u = signIn("13700000003");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The package's `versionCode` is set to 25; `isFirstStart` then answers true once and
        // false on the next call.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = 25;
        assertTrue(router().isFirstStart());
        assertFalse(router().isFirstStart());
        router().putSafePrivacyClicked(false);
        router().putUnlockCheckSuccessTime(1234L);
        router().setFirstLogin(false);

        // After the simulated restart, the uid, bound phone, first-login flag, privacy click,
        // unlock time and first-start answer must all come back from storage.
        dropMemory();
        assertTrue(router().isLogin());
        assertEquals(u.uid, router().getUserInfo().getUid());
        assertTrue(router().isBindPhone());
        assertFalse(router().isFirstLogin());
        assertFalse(router().isSafePrivacyClicked());
        assertEquals(1234L, router().getUserSetting().getUnLockCheckSuccessTime());
        assertFalse(router().isFirstStart());

        // the trends tab's privacy tip shows until it is closed once
        assertFalse(router().safeTipViewGone());
        // The tip dialog is hosted in a `PrivacyActivity`, the same screen its settings button
        // opens.
        Activity host = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        TrendsSafeTipDialog tip = new TrendsSafeTipDialog(host);
        tip.show();
        // Closing the tip dismisses it and sets the trends safe-tip flag, after which the router
        // reports the tip as gone.
        tip.findViewById(com.jalvitra.welreno.R.id.img_back).performClick();
        assertFalse(tip.isShowing());
        assertTrue(FingerPrintUtil.Companion.instance().getTrendsSafeTip());
        assertTrue(router().safeTipViewGone());

        // The flag is reset so the settings button can be tested; that button opens
        // `PrivacyActivity` and also sets the flag.
        router().setTrendsSafeTip(false);
        TrendsSafeTipDialog again = new TrendsSafeTipDialog(host);
        again.show();
        again.findViewById(com.jalvitra.welreno.R.id.btn_set).performClick();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(FingerPrintUtil.Companion.instance().getTrendsSafeTip());
        // Resets the flag again at the end of the test.
        router().setTrendsSafeTip(false);
    }
}
