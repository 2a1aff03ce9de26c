/*
 * Robolectric tests for the music notification that MusicPlayerService shows in the foreground,
 * and for how MusicPlayerReceiver acts on its buttons. A course item is played through
 * CoursePlayer with a MediaServices controller. The notification's content view is inflated, and a
 * button is clicked to capture the broadcast its pending intent sends. That broadcast is handed to
 * the receiver's onReceive by hand, and pump then delivers any service starts it causes. The state
 * of the controller and the notification after each step shows pause, play, opening the course
 * screen and close.
 */
package com.jalvitra.welreno.notification;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.course.coursePlay.CoursePlayActivity;
import com.jalvitra.welreno.course.coursePlay.CoursePlayer;
import com.jalvitra.welreno.musicPlay.MediaServices;
import com.jalvitra.welreno.musicPlay.MusicInfoBean;
import com.jalvitra.welreno.musicPlay.service.MusicPlayService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicNotificationTest extends AppTestBase {

    @After
    public void tearDown() {
        // CoursePlayer is a singleton, so both its controller and its course id are reset for the
        // next test.
        CoursePlayer.INSTANCE.setMusicControl(null);
        CoursePlayer.INSTANCE.setCourse_id(0);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The shown notification's views, as the shade would show them. */
    private static View shown(MusicPlayerService service) {
        // The last foreground notification is taken, and assertNotNull fails plainly if the
        // service never went to the foreground.
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertNotNull(n);
        // RemoteViews.apply inflates the content view into real views, so their text can be read
        // and their click pending intents fired.
        return n.contentView.apply(app(), new FrameLayout(app()));
    }

    /** The broadcast a button of the notification sends. */
    private static Intent sent(View views, int id) {
        View button = views.findViewById(id);
        // performClick returns true only when a click listener ran, which proves the button
        // carries a pending intent.
        assertTrue(button.performClick());
        // The last broadcast is the one the click just sent. Clearing the list afterwards makes
        // each call see only its own broadcast.
        Intent broadcast = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        shadowOf(app()).clearBroadcastIntents();
        return broadcast;
    }

    @Test
    public void notificationShowsThePlayingCourseAndItsButtonsDriveThePlayer() {
        MediaServices services = new MediaServices();
        String url = server.url() + "files/course_101_1.wav";
        MediaServices.knowAudio(url, 5000);
        MusicInfoBean item = new MusicInfoBean();
        item.setUrl(url);
        ArrayList<MusicInfoBean> list = new ArrayList<>();
        list.add(item);
        services.controller.setData(list);
        CoursePlayer.INSTANCE.setMusicControl(services.controller);
        // The course id 101 set here is expected later as the course_id extra of the play screen's
        // intent.
        CoursePlayer.INSTANCE.setCourse_id(101);
        CoursePlayer.INSTANCE.start(0);
        CoursePlayer.INSTANCE.updateNotification("第1讲", null, "start");
        services.pump();
        assertTrue(services.controller.isPlaying());

        View views = shown(services.notification);
        assertEquals("第1讲", ((TextView) views.findViewById(R.id.tv_title)).getText().toString());

        // Pause: the receiver pauses the course and the notification offers play.
        Intent pause = sent(views, R.id.btn_pause_play);
        assertEquals(MusicPlayerService.Companion.getACTION_PAUSE(), pause.getAction());
        // The broadcast is delivered by calling onReceive directly. pump then delivers the service
        // commands the receiver sends.
        new MusicPlayerReceiver().onReceive(app(), pause);
        services.pump();
        assertFalse(services.controller.isPlaying());
        // The views are inflated again because the notification after the pause is a new one,
        // whose button now sends play.
        views = shown(services.notification);
        assertEquals("第1讲", ((TextView) views.findViewById(R.id.tv_title)).getText().toString());

        Intent play = sent(views, R.id.btn_pause_play);
        assertEquals(MusicPlayerService.Companion.getACTION_PLAY(), play.getAction());
        new MusicPlayerReceiver().onReceive(app(), play);
        services.pump();
        assertTrue(services.controller.isPlaying());

        // The title opens the course's play screen.
        new MusicPlayerReceiver().onReceive(app(), sent(views, R.id.tv_title));
        Intent screen = shadowOf(app()).getNextStartedActivity();
        assertEquals(CoursePlayActivity.class.getName(), screen.getComponent().getClassName());
        // The screen opened from the notification carries course_id 101 and from 1.
        assertEquals(101, screen.getIntExtra("course_id", 0));
        assertEquals(1, screen.getIntExtra("from", 0));

        // Close: playback pauses and the notification's service is stopped.
        new MusicPlayerReceiver().onReceive(app(), sent(views, R.id.btn_close));
        services.pump();
        assertFalse(services.controller.isPlaying());
        // getNextStoppedService returns the stopService intent the close led to, naming the
        // notification's service.
        assertEquals(MusicPlayerService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void broadcastsOfOtherPlayTypesAreIgnored() {
        MediaServices services = new MediaServices();
        CoursePlayer.INSTANCE.setMusicControl(services.controller);
        Intent pause = new Intent(MusicPlayerService.Companion.getACTION_PAUSE());
        // A play_type of "fm" marks the broadcast as another player's, and the assert requires
        // that no service be started for it.
        pause.putExtra("play_type", "fm");
        new MusicPlayerReceiver().onReceive(app(), pause);
        assertNull(shadowOf(app()).getNextStartedService());
    }
}
