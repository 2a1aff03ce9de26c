/*
 * Robolectric tests of the user module: a WeChat sign-in must create the user at the backend held
 * by AppTestBase and go on to the fill-info screen, and a hand password must be set from the
 * privacy screen and then checked on the lock screen. Each test drives real activities by clicking
 * their views or by feeding touch events through draw, then polls app state with the inherited
 * waitFor before comparing it with what the backend stored. Both tests end signed out, and the
 * second also clears the hand password, so no state is left for later tests.
 */
package com.welreno.user;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.activity.FillInfoActivity;
import com.welreno.router.user.UserResponse;
import com.welreno.user.safePrivate.FingerPrintUtil;
import com.welreno.user.safePrivate.HandPassView;
import com.welreno.user.safePrivate.HandUnlockCheckActivity;
import com.welreno.user.safePrivate.PrivacyActivity;
import com.welreno.user.ui.ChooseLoginWayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserModuleTest extends AppTestBase {

    @Test
    public void wechatLoginSignsInANewUserAtTheBackendAndOpensFillInfo() throws Exception {
        // The test must start signed out; a sign-in left over from an earlier test would let the
        // wait below pass at once.
        assertFalse(UserHelper.INSTANCE.isLogin());
        ChooseLoginWayActivity activity = Robolectric.buildActivity(ChooseLoginWayActivity.class).setup().get();
        activity.findViewById(R.id.login_wechat).performClick();
        // The sign-in completes only after the click returns, so the test polls UserHelper until
        // it reports a login instead of asserting right away.
        waitFor(() -> UserHelper.INSTANCE.isLogin());

        UserResponse user = UserHelper.INSTANCE.getUserInfo();
        // The backend's record for the uid the app received must exist, be bound to WeChat
        // (bind_weixin 1) and hold the same access token that the app keeps.
        BackendServer.User stored = server.state().user(user.getUid());
        assertNotNull(stored);
        assertEquals(1, stored.bind_weixin);
        assertEquals(stored.accessToken, user.getAccessToken());
        // a first sign-in goes on to the main version's fill-info screen
        waitFor(activity::isFinishing);
        // The intent the login screen launched is read from the application's shadow once that
        // screen has finished. It must name the main app's FillInfoActivity and carry the
        // backend's nickname as the "name" extra.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.jalvitra.welreno.activity.FillInfoActivity", next.getComponent().getClassName());
        assertEquals(stored.nickname, next.getStringExtra("name"));
        // prefilled with the WeChat account's sex
        Activity fill = Robolectric.buildActivity(FillInfoActivity.class, next).setup().get();
        assertEquals("男", ((TextView) fill.findViewById(R.id.tv_sex)).getText().toString());

        // Signing out locally keeps the shared UserHelper state from reaching other tests.
        LoginUtils.logoutClearLocal();
        assertFalse(UserHelper.INSTANCE.isLogin());
    }

    @Test
    public void handPasswordIsSetInPrivacyAndCheckedOnTheLockScreen() {
        signIn();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // Turning the hand switch on does not set a password itself: it starts
        // HandUnlockCheckActivity for a result with KEY_SET_PASSWORD true, and that intent is
        // replayed below.
        privacy.findViewById(R.id.switch_hand).performClick();
        Intent setIntent = shadowOf(privacy).getNextStartedActivityForResult().intent;
        assertTrue(setIntent.getBooleanExtra(HandUnlockCheckActivity.KEY_SET_PASSWORD, false));

        HandUnlockCheckActivity set = Robolectric.buildActivity(HandUnlockCheckActivity.class, setIntent).setup().get();
        // The same pattern is drawn twice, once to set it and once to confirm it. Dots 0, 1, 2 and
        // 5 are the top row and then the middle dot on the right. After the matching second draw
        // the screen finishes and FingerPrintUtil reports a password.
        draw(set, 0, 1, 2, 5);
        draw(set, 0, 1, 2, 5);
        assertTrue(set.isFinishing());
        assertTrue(FingerPrintUtil.Companion.instance().appIsSetUnLockPass());

        // The same activity opened with isFromBackground true acts as a lock check rather than a
        // set screen.
        Intent check = new Intent(RuntimeEnvironment.getApplication(), HandUnlockCheckActivity.class).putExtra("isFromBackground", true);
        HandUnlockCheckActivity lock = Robolectric.buildActivity(HandUnlockCheckActivity.class, check).setup().get();
        // A different pattern (0, 3, 6, 7: the left column and then the bottom middle dot) leaves
        // the lock open and shows user_hand_wrong formatted with 4. The correct pattern then
        // closes it.
        draw(lock, 0, 3, 6, 7);
        assertFalse(lock.isFinishing());
        assertEquals(lock.getString(R.string.user_hand_wrong, 4), ((TextView) lock.findViewById(R.id.tv_hand_tip)).getText().toString());
        draw(lock, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());

        // Clearing the hand password means a later test does not meet a lock.
        FingerPrintUtil.Companion.instance().setHandPassword(null);
        LoginUtils.logoutClearLocal();
    }

    private void signIn() {
        // Signs in with a fixed phone through AppTestBase and checks that the app now reports the
        // login.
        signIn("13900000009");
        assertTrue(UserHelper.INSTANCE.isLogin());
    }

    /** Drags a finger over the given dots (0..8, row by row) of the screen's HandPassView. */
    private static void draw(Activity activity, int... dots) {
        HandPassView view = activity.findViewById(R.id.hand_pass_view);
        // The 3×3 grid is taken as square, with each cell a third of the smaller side, and centred
        // in the view. For example, a 900×1200 view gives cell 300 and offsets 0 and 150, so dot 5
        // (column 5%3=2, row 5/3=1) lands at x=750, y=600. This relies on setup() having given the
        // view a size; at zero size every point falls on 0,0.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = (view.getWidth() - cell * 3) / 2 + cell * (dots[i] % 3 + 0.5f);
            float y = (view.getHeight() - cell * 3) / 2 + cell * (dots[i] / 3 + 0.5f);
            // The first dot sends DOWN and the later dots send MOVE, all sharing one downTime and
            // each 1 ms apart. An UP at the last point then closes the gesture.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
