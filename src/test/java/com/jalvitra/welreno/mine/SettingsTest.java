/*
 * Robolectric tests for the notification-settings and account-settings screens. The first test
 * toggles voice and shake on the notification screen. Each toggle writes its value through AppIn
 * and changes the notificationDefaults flags of JPush's default push builder, and a second
 * instance of the screen reads the stored values back. The second test blocks notifications at the
 * system level and checks that the screen's display follows while the stored values stay. The
 * account test signs in against the inherited BackendServer, binds WeChat, opens password change
 * and logs out.
 */
package com.jalvitra.welreno.mine;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalvitra.welreno.NotificationsSettingActivity;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.activity.GetIdentifyingCodeActivity;
import com.jalvitra.welreno.router.AppIn;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.welreno.ydlcommon.view.JumpTextView;
import com.welreno.ydlpsychic.mine.AccountSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;
import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MineTestSupport {

    @Test
    public void voiceAndShakeSwitchesPersistAndShapePushNotifications() {
        // setup() drives the activity through create, start, resume and visible, so the views hold
        // their initial state before any assertion.
        NotificationsSettingActivity activity = Robolectric.buildActivity(NotificationsSettingActivity.class).setup().get();
        assertEquals("已开启", ((TextView) activity.findViewById(R.id.tv_isopen)).getText().toString());
        ToggleButton voice = activity.findViewById(R.id.tb_voice);
        ToggleButton shake = activity.findViewById(R.id.tb_shake);
        // Both toggles must start checked, so this test needs stored voice and shake values that
        // are on when it begins.
        assertTrue(voice.isChecked());
        assertTrue(shake.isChecked());

        voice.performClick();
        assertFalse(AppIn.INSTANCE.isVoice());
        // The bits map as follows: voice gives DEFAULT_SOUND, shake gives DEFAULT_VIBRATE, and
        // DEFAULT_LIGHTS is always kept. With voice off and shake on the result is VIBRATE|LIGHTS.
        // After shake is also turned off, only LIGHTS is left.
        assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS,
                JPushInterface.getDefaultPushNotificationBuilder().notificationDefaults);
        shake.performClick();
        assertFalse(AppIn.INSTANCE.isShake());
        assertEquals(Notification.DEFAULT_LIGHTS, JPushInterface.getDefaultPushNotificationBuilder().notificationDefaults);

        // A fresh instance has to read its toggle states back from storage, which shows the clicks
        // persisted beyond the first activity.
        NotificationsSettingActivity again = Robolectric.buildActivity(NotificationsSettingActivity.class).setup().get();
        assertFalse(((ToggleButton) again.findViewById(R.id.tb_voice)).isChecked());
        assertFalse(((ToggleButton) again.findViewById(R.id.tb_shake)).isChecked());
        ((ToggleButton) again.findViewById(R.id.tb_voice)).performClick();
        assertTrue(AppIn.INSTANCE.isVoice());
        // With shake still off, turning voice back on gives SOUND|LIGHTS.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS,
                JPushInterface.getDefaultPushNotificationBuilder().notificationDefaults);
    }

    @Test
    public void notificationsTurnedOffInTheSystemKeepTheStoredVoiceAndShake() throws Exception {
        // Both values are set explicitly so the outcome does not depend on what an earlier test
        // left stored.
        AppIn.INSTANCE.putVoice(true);
        AppIn.INSTANCE.putShake(true);
        ActivityController<NotificationsSettingActivity> controller = Robolectric.buildActivity(NotificationsSettingActivity.class).setup();
        NotificationsSettingActivity activity = controller.get();
        assertTrue(((ToggleButton) activity.findViewById(R.id.tb_voice)).isChecked());

        // the user leaves for the system settings, turns notifications off and comes back
        controller.pause().stop();
        Application app = RuntimeEnvironment.getApplication();
        // OP_POST_NOTIFICATION is hidden from the public SDK, so it is read by reflection as a
        // static int.
        int op = AppOpsManager.class.getDeclaredField("OP_POST_NOTIFICATION").getInt(null);
        // This sets this app's uid and package to MODE_IGNORED for posting notifications in the
        // shadow AppOpsManager, which is how a user-disabled notification state is reported.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(op, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        controller.restart().resume();
        assertEquals("未开启", ((TextView) activity.findViewById(R.id.tv_isopen)).getText().toString());
        // While notifications are blocked, the toggle is shown unchecked, yet the next two asserts
        // require the stored voice and shake values to stay true.
        assertFalse(((ToggleButton) activity.findViewById(R.id.tb_voice)).isChecked());
        assertTrue(AppIn.INSTANCE.isVoice());
        assertTrue(AppIn.INSTANCE.isShake());
    }

    @Test
    public void accountSettingShowsTheAccountBindsWechatChangesPasswordAndLogsOut() throws Exception {
        // signIn returns the server-side user record. Its fields (bind_weixin, uid, phone) are
        // read later to check what the server saw.
        BackendServer.User u = signIn("13700000031");
        AccountSettingActivity activity = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        // The masking keeps the first three and last five digits of the eleven-digit number and
        // replaces the middle three with ***.
        assertEquals("137***00031", ((JumpTextView) activity.findViewById(R.id.jtv_phone)).getRightText());
        JumpTextView wechat = activity.findViewById(R.id.jtv_wechat);
        assertEquals("未绑定", wechat.getRightText());

        wechat.performClick();
        // Binding completes asynchronously, so this polls until both the server flag and the row's
        // label agree.
        waitFor(() -> u.bind_weixin == 1 && "已绑定".equals(wechat.getRightText()));
        // the install's WeChat account stays free for the sign-in tests that run later
        server.state().thirdAccounts.values().removeIf(u.uid::equals);

        activity.findViewById(R.id.jtv_change_password).performClick();
        // The one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] code = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the lambda keeps the one it
        // found instead of asking again.
        waitFor(() -> (code[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(GetIdentifyingCodeActivity.class.getName(), code[0].getComponent().getClassName());
        assertEquals("change", code[0].getStringExtra("action"));
        assertEquals(u.phone, code[0].getStringExtra("phoneNum"));

        activity.findViewById(R.id.rcb_exit).performClick();
        // Logout clears the login flag before the click returns, so no wait is needed here.
        assertFalse(AppIn.INSTANCE.isLogin());
        // The login screen's start is looked up on the application's shadow, not the activity's.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChooseLoginWayActivity.class.getName(), login.getComponent().getClassName());
    }
}
