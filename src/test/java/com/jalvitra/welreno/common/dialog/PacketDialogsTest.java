/*
 * Drives the app's dialogs inside a Robolectric activity and checks what each one shows and what a
 * tap does. A FragmentActivity subclass hosts the fragments and counts confirm callbacks, so a
 * test can see that the alert reached its host. Each test shows a dialog and runs the main looper
 * so the fragment and its views are in place. It then clicks a view, runs the looper again, and
 * reads the started activity, the fragment manager or the host's counter. The red packet test
 * first signs in through the stub backend, so the coupon code the dialog fetches can be compared
 * with the one the backend handed out.
 */
package com.jalvitra.welreno.common.dialog;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jalvitra.welreno.AlertDialogFragment;
import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.router.AppIn;
import com.jalvitra.welreno.redpacket.RedPacketActivity;
import com.welreno.course.CourseActivity;
import com.jalvitra.welreno.activity.PhoneCallActivity;
import com.welreno.router.user.UserResponse;
import com.welreno.user.LoginHelper;
import com.welreno.ydlcommon.data.ShareData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PacketDialogsTest extends AppTestBase {

    /** The sign-in is kept in memory across tests: sign out after each one. */
    @After
    public void signOut() {
        AppIn.INSTANCE.clearUserInfo();
    }

    /** A screen that hosts the dialogs and takes AlertDialogFragment's confirm. */
    public static class Host extends FragmentActivity implements AlertDialogFragment.OnAlertDialogFragmentInteractionListener {
        /**
         * Counts calls to onConfirmClicked, so a test can tell one confirm from none or from a
         * repeated callback.
         */
        int confirmed;

        @Override
        public void onConfirmClicked() {
            confirmed++;
        }
    }

    private static Host host() {
        // setup() takes the activity through create, start and resume, so fragments can be
        // committed to it right away.
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    private static void idle() {
        // Runs every task queued on the main looper; showing a dialog fragment commits a
        // transaction that isn't run on the spot, so its views exist only after this.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void alertDialogShowsTitleAndMessageAndConfirmTellsTheHost() {
        Host host = host();
        AlertDialogFragment alert = AlertDialogFragment.Companion.newInstance("提示", "红包已发出");
        // The tag "alert" is what the last assertion looks up to prove the confirm removed the
        // dialog.
        alert.showAllowingStateLose(host.getSupportFragmentManager(), "alert");
        idle();
        View view = alert.getView();
        assertEquals("提示", ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("红包已发出", ((TextView) view.findViewById(R.id.tvMessage)).getText().toString());

        view.findViewById(R.id.btnConfirm).performClick();
        idle();
        // A single click gives exactly one callback, and the fragment is gone from the manager, so
        // confirm both notifies the host and dismisses.
        assertEquals(1, host.confirmed);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("alert"));
    }

    /**
     * Passes only if a RuntimeException comes out of the test body, because the plain
     * FragmentActivity used here lacks the confirm listener.
     */
    @Test(expected = RuntimeException.class)
    public void alertDialogRefusesAHostWithoutTheCallback() {
        FragmentActivity plain = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlertDialogFragment.Companion.newInstance("提示", "x").show(plain.getSupportFragmentManager(), "alert");
        // show only queues the transaction; running it here attaches the fragment inside the test
        // body, where the expected exception can surface.
        plain.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void redPacketDialogFetchesTheCouponCodeForAFirstRegistration() throws Exception {
        // Creates a signed-in user on the stub backend and copies its uid and access token into a
        // UserResponse, the shape LoginHelper.login takes, so the app's requests carry those
        // credentials.
        BackendServer.User me = server.state().login("13700000821");
        UserResponse response = new UserResponse();
        response.setUid(me.uid);
        response.setAccessToken(me.accessToken);
        response.setUserInfo(new UserResponse.UserInfo());
        response.getUserInfo().setUid(me.uid);
        LoginHelper.login(response);
        Host host = host();
        RedPacketDialogFragment dialog = RedPacketDialogFragment.newInstance(RedPacketActivity.Companion.getFIRST_REGISTER());
        dialog.show(host.getSupportFragmentManager(), "packet");
        idle();
        TextView code = dialog.getView().findViewById(R.id.tv_coupon_code);
        // The code view turns visible once the coupon answer is shown, so waiting on visibility
        // waits for the backend's reply.
        waitFor(() -> code.getVisibility() == View.VISIBLE);
        // The expected text wraps the code the backend stored for this uid, so a code for another
        // user would fail the match.
        assertEquals("优惠码：" + server.pay.couponCodes.get(me.uid) + "（仅限课程使用）", code.getText().toString());

        dialog.getView().findViewById(R.id.btn_use_course_code).performClick();
        idle();
        // getNextStartedActivity hands back and removes the last started intent; it must point at
        // CourseActivity, and the tagged fragment must be gone.
        assertEquals(CourseActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("packet"));
    }

    @Test
    public void redPacketDialogOpensTheHotlineOrClosesAsTapped() {
        Host host = host();
        // The USER kind, where a tap on the packet image leads to the hotline screen.
        RedPacketDialogFragment dialog = RedPacketDialogFragment.newInstance(RedPacketActivity.Companion.getUSER());
        dialog.show(host.getSupportFragmentManager(), "packet");
        idle();
        dialog.getView().findViewById(R.id.iv_red_packet).performClick();
        idle();
        assertEquals(PhoneCallActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("packet"));

        // A second dialog of the REGISTER kind, under its own tag so the first dialog's removal
        // can't satisfy the check.
        RedPacketDialogFragment outside = RedPacketDialogFragment.newInstance(RedPacketActivity.Companion.getREGISTER());
        outside.show(host.getSupportFragmentManager(), "outside");
        idle();
        outside.getView().findViewById(R.id.rl_content).performClick();
        idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("outside"));
        // The hotline intent was consumed above, so null here means the tap on the content area
        // started nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void shareDialogSharesThePageAndCloses() {
        Host host = host();
        // ShareData gets the page URL, a title, null and a description; only the title, the
        // description and the URL appear in the shared text checked at the end.
        CustomShareDialog share = new CustomShareDialog(host, new ShareData("http://127.0.0.1/p/1", "一起倾诉", null, "说出你的心事"));
        share.show();
        idle(); // lays the dialog's window out, so its views are attached when clicked
        assertTrue(share.isShowing());
        assertEquals(share, ShadowDialog.getLatestDialog());

        share.findViewById(R.id.share_weichat).performClick();
        idle(); // ButterKnife's debouncing takes clicks again once the main looper has run
        assertFalse(share.isShowing());
        // The share goes out as a chooser intent; the actual send intent rides inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Title, description and URL joined by newlines in that order: "一起倾诉", then "说出你的心事", then
        // the URL.
        assertEquals("一起倾诉\n说出你的心事\nhttp://127.0.0.1/p/1", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
