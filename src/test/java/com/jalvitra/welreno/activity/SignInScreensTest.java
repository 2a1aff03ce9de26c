/*
 * Runs the phone sign-in, register, password check and phone change flows through the real
 * activities under Robolectric. Each test checks both what the screen does (the next intent
 * started, the toast shown) and the account records the backend server keeps. Before each test,
 * ActivityManager's private singleton is reset by reflection and registered with this test's
 * application; after each test the local login is cleared, so every test starts signed out. The
 * helpers create accounts with an md5 password, read the code the server issued for a phone, and
 * click only once the main looper is idle. Each test in this class uses its own phone numbers.
 */
package com.jalvitra.welreno.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.chengxuanzhang.lib.util.StringUtil;
import com.google.gson.Gson;
import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.PhoneChangeActivity;
import com.jalvitra.welreno.PwdCheckActivity;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.manager.AppSettingSP;
import com.jalvitra.welreno.manager.LoginHelper;
import com.jalvitra.welreno.mine.ChengeFengmianActivity;
import com.jalvitra.welreno.mine.PersonalInfoActivity;
import com.lzy.imagepicker.bean.ImageItem;
import com.netease.nim.uikit.NimUIKit;
import com.welreno.router.RouterManager;
import com.welreno.user.LoginUtils;
import com.welreno.user.UserHelper;
import com.welreno.ydlcommon.ActivityManager;
import com.welreno.ydlcommon.GlobalInfo;
import com.welreno.ydlcommon.router.YdlCommonOut;
import com.welreno.ydlcommon.view.JumpTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's phone sign-in screens (password login, phone entry, code page, fill info, password
 * check and phone change) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest extends AppTestBase {

    /** The activity stack tracks this test's application (it registers with the first one only). */
    @Before
    public void trackThisApplicationsActivities() throws Exception {
        // INSTANCE, activities and registered are private, so they are reached by reflection.
        // Emptying the list and resetting the flag lets register attach to this run's application
        // instead of returning early.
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
    }

    @After
    public void signOut() {
        // Clears the stored login so the next test starts signed out.
        LoginUtils.logoutClearLocal();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** An account made at the stand-in with a password, as registering makes one. */
    private static BackendServer.User account(String phone, String password) {
        // The server's login returns the account for the phone; the country code and md5 password
        // set on it let password login and the forget flow find it.
        BackendServer.User u = server.state().login(phone);
        u.country_code = "0086";
        u.password = StringUtil.md5(password);
        return u;
    }

    private static String code(String phone) {
        // Read under the same lock as the other code reads here. Codes are keyed by "86:" plus the
        // phone, not by "0086".
        synchronized (server.state()) {
            return server.signIn.codes.get("86:" + phone).code;
        }
    }

    /** Clicks a view once the main looper is idle (ButterKnife drops a click in the same frame as the last). */
    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Intent next(Activity a) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Unlike the splash helper, any started intent counts here.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static TextView findText(View root, String text) {
        // Depth-first search over the view tree: the first TextView whose whole text equals the
        // given text is returned, or null if none matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void passwordLoginStoresTheUserSignsInToImSetsTheUnlockTimeAndOpensMain() throws Exception {
        BackendServer.User u = account("13800000001", "secret1");
        // These codes must come back as the career and marriage labels on the personal info screen
        // below.
        u.profession = 2;
        u.marriage = 3;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.detv_phone, "13800000001");
        type(login, R.id.detv_password, "secret1");
        click(login, R.id.rcb_login);

        // Waiting for main covers the login request; once main is started, the stored user, IM
        // login, unlock time, head and remembered phone are all checked.
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(UserHelper.INSTANCE.isLogin());
        assertEquals(u.uid, RouterManager.INSTANCE.getUserRouter().getUserInfo().getUid());
        assertEquals(u.accessToken, UserHelper.INSTANCE.getUserInfo().getAccessToken());
        // The IM login uses the uid as its account and the server's hxpwd as its token.
        assertEquals(u.uid, NimUIKit.getLoginInfo().getAccount());
        assertEquals(u.hxpwd, NimUIKit.getLoginInfo().getToken());
        // A positive time means the login recorded a successful unlock check.
        assertTrue(RouterManager.INSTANCE.getUserRouter().getUserSetting().getUnLockCheckSuccessTime() > 0);
        assertEquals(u.head, LoginHelper.getInstance().getUserSettings().getUserHeadUrl());
        assertEquals("13800000001", AppSettingSP.Companion.instance().getAppSettings().getPhoneLogin().userName);

        // the profile the reply held reaches the personal info rows and the cover screen
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals("上班族", ((JumpTextView) info.findViewById(R.id.jtv_career)).getRightText());
        assertEquals("已婚", ((JumpTextView) info.findViewById(R.id.jtv_marriage_state)).getRightText());
        // The cover screen reads its images from the global info, so the server's copy is loaded
        // first.
        YdlCommonOut.INSTANCE.setGlobalInfo(new Gson().fromJson(server.state().globalInfo, GlobalInfo.class));
        GridView covers = Robolectric.buildActivity(ChengeFengmianActivity.class).setup().get().findViewById(R.id.recy_imglist);
        // Building row 0 checks that the grid has at least one cover to show.
        assertNotNull(covers.getAdapter().getView(0, null, covers));
    }

    @Test
    public void wrongPasswordOrUnknownPhoneIsRefusedWithTheServersMessage() throws Exception {
        account("13800000011", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.detv_phone, "13800000011");
        type(login, R.id.detv_password, "wrong99");
        click(login, R.id.rcb_login);
        // The server's refusal text appears as a toast, and the button is enabled again so the
        // user can retry.
        waitForToast("账号或密码错误");
        assertFalse(UserHelper.INSTANCE.isLogin());
        assertTrue(login.findViewById(R.id.rcb_login).isEnabled());

        // The same password with an unknown phone gets a different server message, and the screen
        // stays open.
        type(login, R.id.detv_phone, "13800000012");
        click(login, R.id.rcb_login);
        waitForToast("该手机号还未注册");
        assertFalse(login.isFinishing());

        // The forget link carries the typed phone to phone entry in forget mode.
        click(login, R.id.tv_forget_password);
        Intent forget = shadowOf(login).getNextStartedActivity();
        assertEquals(InputPhoneActivity.class.getName(), forget.getComponent().getClassName());
        assertEquals("forget", forget.getStringExtra("smsAction"));
        assertEquals("13800000012", forget.getStringExtra("phoneNum"));
    }

    @Test
    public void registerGoesFromPhoneEntryThroughTheCodePageToFillInfoAndTheMainScreen() throws Exception {
        InputPhoneActivity input = Robolectric.buildActivity(InputPhoneActivity.class).setup().get();
        // The protocol row is visible in register mode; forget mode hides it (INVISIBLE), as the
        // existence-check test shows.
        assertEquals(View.VISIBLE, input.findViewById(R.id.ll_protocol).getVisibility());
        type(input, R.id.detv_phone, "13800000002");
        // An unknown phone passes the register check and opens the code page with action
        // "register" and isRegisted false.
        click(input, R.id.rcb_next);
        Intent codePage = next(input);
        assertEquals(GetIdentifyingCodeActivity.class.getName(), codePage.getComponent().getClassName());
        assertEquals("register", codePage.getStringExtra("action"));
        assertFalse(codePage.getBooleanExtra("isRegisted", true));
        assertTrue(input.isFinishing());

        GetIdentifyingCodeActivity page = Robolectric.buildActivity(GetIdentifyingCodeActivity.class, codePage).setup().get();
        // The phone is shown in groups of 3, 3 and 5 digits.
        assertEquals("138 000 00002", ((TextView) page.findViewById(R.id.tv_phone)).getText().toString());
        // The countdown label shows the code page asked for a code on opening, so code() below
        // finds one for this phone.
        waitFor(() -> ((TextView) page.findViewById(R.id.tv_get_code)).getText().toString().startsWith("重发("));
        type(page, R.id.et_code, code("13800000002"));
        type(page, R.id.et_password, "secret2");
        click(page, R.id.rcb_submit);
        // Submitting creates the account with the md5 of the password, signs it in and sets
        // isRegister before fill info opens.
        assertEquals(FillInfoActivity.class.getName(), next(page).getComponent().getClassName());
        BackendServer.User u = server.signIn.account("0086", "13800000002");
        assertEquals(StringUtil.md5("secret2"), u.password);
        assertTrue(UserHelper.INSTANCE.isLogin());
        assertEquals(u.uid, UserHelper.INSTANCE.getUserInfo().getUid());
        assertTrue(LoginHelper.getInstance().isRegister);

        FillInfoActivity fill = Robolectric.buildActivity(FillInfoActivity.class).setup().get();
        click(fill, R.id.rcb_submit);
        // Fill info checks the avatar before anything else.
        assertEquals("选个头像吧", ShadowToast.getTextOfLatestToast());

        File image = new File(app().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        ImageItem item = new ImageItem();
        item.path = image.getAbsolutePath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        // Delivers the picked file as the image picker's result. The upload is then awaited until
        // the server's head URL contains this uid.
        fill.onActivityResult(32001, 1004, new Intent().putExtra("extra_result_items", picked));
        waitFor(() -> u.head.contains("head_" + u.uid));

        click(fill, R.id.rcb_submit);
        // With an avatar set, the missing sex is the next field refused.
        assertEquals("设置下性别哦", ShadowToast.getTextOfLatestToast());
        click(fill, R.id.tv_sex);
        Dialog sexes = ShadowDialog.getLatestDialog();
        // Idling lets the dialog lay out before its option is searched for by text.
        shadowOf(Looper.getMainLooper()).idle();
        findText(sexes.getWindow().getDecorView(), "女").performClick();
        assertEquals("女", ((TextView) fill.findViewById(R.id.tv_sex)).getText().toString());

        type(fill, R.id.et_nick, "新来的小明");
        click(fill, R.id.rcb_submit);
        assertEquals(MainActivity.class.getName(), next(fill).getComponent().getClassName());
        assertEquals("新来的小明", u.nickname);
        // The chosen option is stored as gender 2 on the server.
        assertEquals(2, u.gender);
        assertEquals("新来的小明", LoginHelper.getInstance().getUserInfo().nick_name);
        assertEquals(u.head, LoginHelper.getInstance().getUserInfo().head);
        assertTrue(fill.isFinishing());
        // isRegister lives on the LoginHelper singleton, so it is reset for later tests.
        LoginHelper.getInstance().isRegister = false;
    }

    @Test
    public void fillingInAfterAThirdPartySignInKeepsTheAvatar() throws Exception {
        BackendServer.User u = signIn("13800000021");
        Intent intent = new Intent(app(), FillInfoActivity.class)
                .putExtra("icon", u.head).putExtra("name", "小红").putExtra("sex", "2").putExtra("type", 1);
        FillInfoActivity fill = Robolectric.buildActivity(FillInfoActivity.class, intent).setup().get();
        click(fill, R.id.rcb_submit);
        assertEquals(MainActivity.class.getName(), next(fill).getComponent().getClassName());
        assertEquals("小红", LoginHelper.getInstance().getUserInfo().nick_name);
        assertEquals(u.head, LoginHelper.getInstance().getUserInfo().head);
    }

    @Test
    public void theExistenceCheckPicksRegisterForgetOrBindAndTheCodePageChecksItsFields() throws Exception {
        account("13800000003", "secret3");
        // register: a known phone is refused
        InputPhoneActivity register = Robolectric.buildActivity(InputPhoneActivity.class).setup().get();
        // An empty phone is refused on the device, before any request is sent.
        click(register, R.id.rcb_next);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.detv_phone, "13800000003");
        click(register, R.id.rcb_next);
        waitForToast("该手机已注册");
        // No screen is started for a phone the check refuses.
        assertNull(shadowOf(register).getNextStartedActivity());

        // forget: an unknown phone is refused, a known one gets a code
        Intent forgetIntent = new Intent(app(), InputPhoneActivity.class).putExtra("smsAction", "forget").putExtra("phoneNum", "13800000004");
        // Forget mode hides the protocol row and runs the check the other way: an unknown phone is
        // refused.
        InputPhoneActivity forgetUnknown = Robolectric.buildActivity(InputPhoneActivity.class, forgetIntent).setup().get();
        assertEquals(View.INVISIBLE, forgetUnknown.findViewById(R.id.ll_protocol).getVisibility());
        click(forgetUnknown, R.id.rcb_next);
        waitForToast("该手机还未注册");

        // putExtra changes forgetIntent itself to the known phone, so a code page opens with
        // isRegisted true.
        InputPhoneActivity forget = Robolectric.buildActivity(InputPhoneActivity.class, forgetIntent.putExtra("phoneNum", "13800000003")).setup().get();
        click(forget, R.id.rcb_next);
        Intent codePage = next(forget);
        assertEquals("forget", codePage.getStringExtra("action"));
        assertTrue(codePage.getBooleanExtra("isRegisted", false));

        // wxbind: both known and new phones get a code; isRegisted tells which
        InputPhoneActivity bind = Robolectric.buildActivity(InputPhoneActivity.class,
                new Intent(app(), InputPhoneActivity.class).putExtra("smsAction", "wxbind").putExtra("phoneNum", "13800000005")).setup().get();
        // Bind mode accepts a phone with no account and passes isRegisted false.
        click(bind, R.id.rcb_next);
        Intent bindPage = next(bind);
        assertEquals("wxbind", bindPage.getStringExtra("action"));
        assertFalse(bindPage.getBooleanExtra("isRegisted", true));

        // the code page of forget: the code and password rules, then the new password is set
        GetIdentifyingCodeActivity page = Robolectric.buildActivity(GetIdentifyingCodeActivity.class, codePage).setup().get();
        // The code page checks for a code first, then a password length of 6 to 16; "12345" has 5
        // characters, so it is refused.
        click(page, R.id.rcb_submit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_code, code("13800000003"));
        type(page, R.id.et_password, "12345");
        click(page, R.id.rcb_submit);
        assertEquals("密码长度6-16位", ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_password, "newpass3");
        click(page, R.id.rcb_submit);
        waitForToast("修改密码成功");
        assertTrue(page.isFinishing());
        // The server keeps the md5 of the new password; the account is looked up under country
        // code "86".
        assertEquals(StringUtil.md5("newpass3"), server.signIn.account("86", "13800000003").password);
    }

    @Test
    public void aCodeAskedAgainOnTheForgetPageIsAskedForForget() throws Exception {
        account("13800000013", "secret13");
        GetIdentifyingCodeActivity page = Robolectric.buildActivity(GetIdentifyingCodeActivity.class, new Intent(app(), GetIdentifyingCodeActivity.class)
                .putExtra("action", "forget").putExtra("code", "0086").putExtra("phoneNum", "13800000013")).setup().get();
        // Asks for the code again from a page opened in forget mode; the server records the action
        // that the request named.
        click(page, R.id.tv_get_code);
        waitForToast("验证码已重新发送");
        synchronized (server.state()) {
            assertEquals("forget", server.signIn.codes.get("86:13800000013").action);
        }
    }

    @Test
    public void passwordCheckThenPhoneChangeBindsTheNewPhone() throws Exception {
        BackendServer.User u = account("13800000006", "secret6");
        signIn(u.phone);
        PwdCheckActivity check = Robolectric.buildActivity(PwdCheckActivity.class).setup().get();
        // An empty password is refused on the device, and a wrong one by the server.
        click(check, R.id.change_next);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(check, R.id.check_password, "wrong66");
        click(check, R.id.change_next);
        waitForToast("密码错误");
        assertNull(shadowOf(check).getNextStartedActivity());
        type(check, R.id.check_password, "secret6");
        click(check, R.id.change_next);
        assertEquals(PhoneChangeActivity.class.getName(), next(check).getComponent().getClassName());

        PhoneChangeActivity change = Robolectric.buildActivity(PhoneChangeActivity.class).setup().get();
        // Ten digits are refused, since the check needs eleven.
        type(change, R.id.new_phone, "1380000007");
        click(change, R.id.change_get_code);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        type(change, R.id.new_phone, "13800000007");
        click(change, R.id.change_get_code);
        waitForToast("验证码发送成功");
        assertTrue(((TextView) change.findViewById(R.id.change_get_code)).getText().toString().startsWith("重发("));
        // a second tap during the countdown asks for no second code
        click(change, R.id.change_get_code);
        // Pending replies and main-thread work are drained before the latest toast is checked.
        letRepliesArrive();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());

        click(change, R.id.change_submit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Picks a six-digit code that differs from the one issued, so this submit is always
        // refused.
        type(change, R.id.change_code, "000000".equals(code("13800000007")) ? "111111" : "000000");
        click(change, R.id.change_submit);
        waitForToast("验证码错误");
        // A refused code leaves the account's phone unchanged.
        assertEquals("13800000006", u.phone);

        type(change, R.id.change_code, code("13800000007"));
        click(change, R.id.change_submit);
        // Success finishes the change screen, moves the phone on both the server account and the
        // local user, and the password check screen finishes too.
        waitFor(change::isFinishing);
        assertEquals("13800000007", u.phone);
        assertEquals("13800000007", RouterManager.INSTANCE.getUserRouter().getUserInfo().getPhone());
        assertTrue(check.isFinishing());
    }
}
