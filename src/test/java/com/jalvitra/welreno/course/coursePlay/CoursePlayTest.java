/*
 * Opens the course play screen the way the home player button does and checks it against the stub
 * backend's course data. open() sets CoursePlayer's course id and play type, asks CoursePlayer to
 * start the screen, and builds the activity from the intent it started, so the screen receives the
 * same extras. Tests wait for the title and the music control to arrive, pump the music service
 * helper, and read the controller, the list dialog, the play icon and the zan count. Whether the
 * user bought the course decides what the screen does: play the trial lesson, play the paid
 * lessons, or offer a purchase. CoursePlayer keeps its fields between tests, so the teardown
 * zeroes them.
 */
package com.jalvitra.welreno.course.coursePlay;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.course.coursePlay.dialog.CoursePlayListDialog;
import com.jalvitra.welreno.course.coursePlay.moudle.CoursePlayBean;
import com.jalvitra.welreno.musicPlay.MediaServices;
import com.welreno.user.LoginUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;
import stubs.server.MediaRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoursePlayTest extends AppTestBase {

    @After
    public void tearDown() {
        CoursePlayer.INSTANCE.setMusicControl(null);
        CoursePlayer.INSTANCE.setCourse_id(0);
        CoursePlayer.INSTANCE.setPlayType(0);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static int shownRes(ImageView view) {
        // getCreatedFromResId gives the resource id the drawable was made from, which is how the
        // pause and play icons are told apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The course as the play screen's player view got it (null before it loaded). */
    private static CoursePlayBean shown(CoursePlayActivity activity) {
        ViewGroup play = activity.findViewById(R.id.fl_play);
        // The player view is added to fl_play only after the course loads, hence null while it has
        // no child.
        return play.getChildCount() == 0 ? null : ((CoursePlayItemViewAudio) play.getChildAt(0)).getBean();
    }

    /**
     * Opens the course's play screen as the home page's player button does, after a course of that
     * play type (2 trial, 1 full; 0 none yet, as from the course list) played.
     */
    private static CoursePlayActivity open(int courseId, int playType) {
        CoursePlayer.INSTANCE.setCourse_id(courseId);
        CoursePlayer.INSTANCE.setPlayType(playType);
        // The activity isn't launched for real; the intent is taken from the application's started
        // activities and the activity built from it.
        CoursePlayer.INSTANCE.startCoursePlayActivity(app(), 2);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        ActivityController<CoursePlayActivity> c = Robolectric.buildActivity(CoursePlayActivity.class, intent);
        return c.setup().get();
    }

    @Test
    public void aCourseShowsItsTrialLessonPlaysPausesAndItsZanReachesTheBackend() throws Exception {
        BackendServer.User me = signIn("13600001010");
        MediaServices services = new MediaServices();
        // The stub backend's audio entry for course 101, holding its demo and paid media, zan
        // base, zans and buyers.
        MediaRoutes.CourseAudio audio = server.media.courseAudio.get(101);
        // The trial URL gets a 6000 ms duration so the controller's player can prepare it.
        MediaServices.knowAudio(audio.demo.get(0), 6000);

        CoursePlayActivity activity = open(101, 2);
        TextView title = activity.findViewById(R.id.tv_title);
        waitFor(() -> "走出失恋的21天".equals(title.getText().toString()));
        // The controller's state is read only after both the loaded course and the controller
        // handed to CoursePlayer have arrived.
        waitFor(() -> CoursePlayer.INSTANCE.getMusicControl() != null);
        services.pump();

        // Not bought: the list holds the trial lesson, which plays.
        TextView list = activity.findViewById(R.id.text_list);
        // The list count reads "1" because a course not bought lists only its trial.
        assertEquals("1", list.getText().toString());
        assertEquals("讲师：李老师", ((TextView) activity.findViewById(R.id.text_play_expert)).getText().toString());
        assertTrue(services.controller.isPlaying());
        assertEquals(audio.demo.get(0), services.controller.getCurrentUrl());
        ImageView play = activity.findViewById(R.id.img_play);
        waitFor(() -> shownRes(play) == R.mipmap.course_ico_pause);

        // The list shows the trial lesson as playing.
        list.performClick();
        CoursePlayListDialog dialog = (CoursePlayListDialog) ShadowDialog.getLatestDialog();
        ListView rows = dialog.findViewById(R.id.lv_play_list);
        assertEquals(1, rows.getAdapter().getCount());
        TextView row = (TextView) rows.getAdapter().getView(0, null, rows);
        // The row shows the lesson number and the trial mark, with two spaces between them.
        assertEquals("第1讲  试听", row.getText().toString());
        dialog.dismiss();

        // Each click on the play button toggles the controller, and the icon goes from pause to
        // play and back.
        play.performClick();
        services.pump();
        assertFalse(services.controller.isPlaying());
        assertEquals(R.mipmap.course_ico_play, shownRes(play));
        play.performClick();
        services.pump();
        assertTrue(services.controller.isPlaying());

        // Zan toggles at the backend; the count follows.
        int count = audio.zanBase + audio.zans.size();
        TextView zan = activity.findViewById(R.id.text_zan);
        assertEquals(String.valueOf(count), zan.getText().toString());
        zan.performClick();
        // isEnabled is part of the wait, so the second tap comes only after the first request has
        // finished.
        waitFor(() -> zan.isEnabled() && audio.zans.contains(me.uid) && zan.getText().toString().equals(" " + (count + 1)));
        zan.performClick();
        waitFor(() -> zan.isEnabled() && !audio.zans.contains(me.uid) && zan.getText().toString().equals(" " + count));
    }

    @Test
    public void zanSignedOutShowsTheBackendsAnswer() throws Exception {
        // Clears the local sign-in so the zan request goes out without a user.
        LoginUtils.logoutClearLocal();
        new MediaServices();
        CoursePlayActivity activity = open(102, 2);
        TextView title = activity.findViewById(R.id.tv_title);
        waitFor(() -> "和焦虑做朋友".equals(title.getText().toString()));
        TextView zan = activity.findViewById(R.id.text_zan);
        // Clears earlier toasts so the wait can only be met by one shown after the tap.
        ShadowToast.reset();
        zan.performClick();
        waitFor(() -> zan.isEnabled() && ShadowToast.getTextOfLatestToast() != null);
        // The backend's zan list for course 102 stays empty.
        assertTrue(server.media.courseAudio.get(102).zans.isEmpty());
    }

    @Test
    public void aCourseNotBoughtOpenedInFullOffersToBuyItAndTheOrderStaysUnpaid() throws Exception {
        BackendServer.User me = signIn("13600001011");
        MediaServices services = new MediaServices();
        // Play type 0, as from the course list, for a course this user hasn't bought; the screen
        // offers a purchase instead of playing.
        open(101, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertFalse(services.controller.isPlaying());
        offer.findViewById(R.id.confirm_btn).performClick();
        // Confirming the offer creates a course order at the backend for this user and course.
        waitFor(() -> server.media.courseOrders.stream().anyMatch(o -> o.uid.equals(me.uid) && o.courseId == 101));
        MediaRoutes.CourseOrder order = server.media.courseOrders.stream().filter(o -> o.uid.equals(me.uid)).findFirst().get();
        // The order's pay order stays unpaid, and the user isn't added to the course's buyers.
        assertEquals("unpaid", server.state().payOrders.get(order.payId).status);
        assertFalse(server.media.courseAudio.get(101).buyers.contains(me.uid));
    }

    @Test
    public void onlyABuyerIsGivenTheLessonsMedia() throws Exception {
        MediaRoutes.CourseAudio audio = server.media.courseAudio.get(102);
        signIn("13600001012");
        MediaServices services = new MediaServices();
        CoursePlayActivity notBought = open(102, 0);
        waitFor(() -> shown(notBought) != null);
        // For a user who hasn't bought the course, the bean's attachmentMedia holds 2 entries,
        // none of them the first paid media URL.
        assertEquals(2, shown(notBought).attachmentMedia.size());
        assertFalse(shown(notBought).attachmentMedia.contains(audio.media.get(0)));

        // A second user is signed in and made a buyer at the backend before the screen opens
        // again.
        BackendServer.User buyer = signIn("13600001013");
        audio.buyers.add(buyer.uid);
        // Cleared so the wait below can only pass once the new screen has handed over its
        // controller.
        CoursePlayer.INSTANCE.setMusicControl(null);
        MediaServices.knowAudio(audio.media.get(0), 4000);
        CoursePlayActivity activity = open(102, 0);
        waitFor(() -> CoursePlayer.INSTANCE.getMusicControl() != null);
        services.pump();
        // A buyer's list counts 2 lessons, and the first paid media URL is the one playing.
        assertEquals("2", ((TextView) activity.findViewById(R.id.text_list)).getText().toString());
        assertTrue(services.controller.isPlaying());
        assertEquals(audio.media.get(0), services.controller.getCurrentUrl());
    }
}
