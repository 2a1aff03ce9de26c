/*
 * Builds MainActivity from MainActivity.newIntent(app, 3, false), finds the mine page's views in
 * it, and checks which activity each row or image starts. opened taps a view and returns the class
 * name of the next activity the application started, or null if none was started. While signed
 * out, the avatar and the account row both lead to the login chooser. After signIn, a pause and
 * resume lets the page show the nickname, and each row then opens its own screen. The second test
 * checks that opening the privacy row hides its red dot.
 */
package com.jalvitra.welreno.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvitra.welreno.R;
import com.jalvitra.welreno.activity.MainActivity;
import com.jalvitra.welreno.redpacket.MyRedPacketActivity;
import com.jalvitra.welreno.Trends.activity.MyTrendsActivity;
import com.welreno.course.CourseActivity;
import com.welreno.tests.list.view.TestListActivity;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlpsychic.mine.AccountSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends MineTestSupport {

    /**
     * Reads from the application shadow, so activities started with the application context are
     * seen too. Each read takes one intent off the queue, so consecutive calls see one start each.
     */
    private static String opened(MainActivity main, int viewId) {
        main.findViewById(viewId).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void mineTabOffersLoginThenShowsTheUserAndOpensEachEntry() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication(), 3, false)).setup();
        MainActivity main = controller.get();
        TextView name = main.findViewById(R.id.text_userName);
        // While signed out, the name field shows the login prompt, and both the avatar and the
        // account row open ChooseLoginWayActivity.
        assertEquals("点击头像登录", name.getText().toString());
        assertEquals(ChooseLoginWayActivity.class.getName(), opened(main, R.id.img_head));
        assertEquals(ChooseLoginWayActivity.class.getName(), opened(main, R.id.jtv_account));

        BackendServer.User u = signIn("13700000001");
        // Pausing and resuming after signIn lets the page that was already built pick up the user
        // before the nickname check.
        controller.pause().resume();
        assertEquals(u.nickname, name.getText().toString());
        assertEquals(PersonalInfoActivity.class.getName(), opened(main, R.id.img_head));
        assertEquals(PersonalInfoActivity.class.getName(), opened(main, R.id.text_zhiliao));
        assertEquals(ChengeFengmianActivity.class.getName(), opened(main, R.id.img_bg));
        assertEquals(AccountHistoryActivity.class.getName(), opened(main, R.id.jtv_account));
        assertEquals(MyRedPacketActivity.class.getName(), opened(main, R.id.jtv_red_packet));
        assertEquals(MyTrendsActivity.class.getName(), opened(main, R.id.jtv_my_trends));
        assertEquals(TestListActivity.class.getName(), opened(main, R.id.tv_my_test_log));
        assertEquals(CourseActivity.class.getName(), opened(main, R.id.tv_my_courses));
        assertEquals(AccountSettingActivity.class.getName(), opened(main, R.id.jtv_account_setting));
        assertEquals(AboutUsActivity.class.getName(), opened(main, R.id.jtv_about_us));
        // The help row and the follow row both open NewH5Activity, so these two checks compare
        // only the target class, not the page that is loaded.
        assertEquals(NewH5Activity.class.getName(), opened(main, R.id.jtv_account_help));
        assertEquals(NewH5Activity.class.getName(), opened(main, R.id.jtv_guanzhu));
    }

    @Test
    public void privacyRowLosesItsRedDotOnceOpened() {
        signIn("13700000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication(), 3, false)).setup().get();
        com.welreno.ydlcommon.view.JumpTextView privacy = main.findViewById(R.id.jtv_account_privacy);
        // The dot is visible for a user who has just signed in, and it disappears on the tap
        // itself, before anything from PrivacyActivity runs.
        assertEquals(View.VISIBLE, privacy.getLeftRedDotVisibility());
        main.findViewById(R.id.jtv_account_privacy).performClick();
        assertEquals(View.GONE, privacy.getLeftRedDotVisibility());
        assertEquals(com.welreno.user.safePrivate.PrivacyActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
