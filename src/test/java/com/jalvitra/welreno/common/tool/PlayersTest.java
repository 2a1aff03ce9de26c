/*
 * Exercises the app's audio players against Robolectric's fake media player and audio manager.
 * Each URL a test plays is first registered with ShadowMediaPlayer, with a duration or a failure,
 * since the fake player prepares only sources it knows. The first test sets a course playing
 * through the music service helper and registers it with CoursePlayer, then starts a programme on
 * MyPlayer. It checks that the course is paused and released, that a MusicPlayerService intent
 * carries the "fm" play type, and how audio focus changes pause and resume playback. MyPlayer and
 * CoursePlayer live across tests, so the teardown releases the player and clears the course's
 * music control.
 */
package com.jalvitra.welreno.common.tool;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.widget.ImageView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.course.coursePlay.CoursePlayer;
import com.jalvitra.welreno.musicPlay.MediaServices;
import com.jalvitra.welreno.musicPlay.MusicInfoBean;
import com.jalvitra.welreno.musicPlay.service.MusicPlayService;
import com.jalvitra.welreno.notification.MusicPlayerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest extends AppTestBase {

    @After
    public void tearDown() {
        // Only a started player is released, so a test that never played leaves nothing to tear
        // down.
        if (MyPlayer.isStart()) {
            MyPlayer.getInstance().releaseMedia();
        }
        CoursePlayer.INSTANCE.setMusicControl(null);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void knowUri(Context context, String uri, int durationMs) {
        // MediaInfo takes the duration and a preparation delay of 0, so prepare completes without
        // waiting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(uri)), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    @Test
    public void myPlayerPlaysAnUrlStopsTheCourseFollowsAudioFocusAndStops() throws Exception {
        // A course is playing in the music service.
        MediaServices services = new MediaServices();
        // The lesson is served by the stub backend; its URL must match the one registered on the
        // next line for the fake player to accept it.
        String lesson = server.url() + "files/course_101_1.wav";
        MediaServices.knowAudio(lesson, 5000);
        MusicInfoBean item = new MusicInfoBean();
        item.setUrl(lesson);
        ArrayList<MusicInfoBean> list = new ArrayList<>();
        list.add(item);
        services.controller.setData(list);
        services.controller.play(0);
        services.pump();
        // Registers the playing controller and course 101 with CoursePlayer, the state the test
        // expects MyPlayer to clear when the programme starts.
        CoursePlayer.INSTANCE.setMusicControl(services.controller);
        CoursePlayer.INSTANCE.setCourse_id(101);
        assertTrue(CoursePlayer.INSTANCE.isPlaying());

        String fm = server.url() + "files/course_102_demo_1.wav";
        knowUri(app(), fm, 4000);
        MyPlayer player = MyPlayer.getInstance();
        player.setFmId(7);
        player.play(fm, true);
        // play returns before playback has begun, so the test waits for isPlaying instead of
        // asserting at once.
        waitFor(() -> player.isPlaying());

        // The course was paused and let go, and the notification now shows the FM.
        services.pump();
        // Starting the programme paused the course controller, took it off CoursePlayer and reset
        // the course id to 0.
        assertFalse(services.controller.isPlaying());
        assertNull(CoursePlayer.INSTANCE.getMusicControl());
        assertEquals(0, CoursePlayer.INSTANCE.getCourse_id());
        Intent shown = null;
        // Each matching intent overwrites the previous one, so the notification intent checked is
        // the last one sent to MusicPlayerService.
        for (Intent i : services.started) {
            if (i.getComponent().getClassName().equals(MusicPlayerService.class.getName())) shown = i;
        }
        assertNotNull(shown);
        assertEquals("fm", shown.getStringExtra("play_type"));
        assertEquals(7, MyPlayer.getInstance().getFmId());

        // Losing focus for a while pauses it; getting focus back resumes what was interrupted.
        ShadowAudioManager.AudioFocusRequest focus = shadowOf((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest();
        // MyPlayer asked for transient focus; the listener kept in that request is called directly
        // to act out focus changes.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, focus.durationHint);
        // A transient loss pauses; the gain that follows resumes, because the pause came from the
        // focus loss and not from the user.
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isPlaying());
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPlaying());

        player.pause(true);
        assertFalse(player.isPlaying());
        // releaseMedia ends the started state, which the teardown's isStart check relies on.
        player.releaseMedia();
        assertFalse(MyPlayer.isStart());
        // The programme id outlives the player.
        assertEquals(7, MyPlayer.getInstance().getFmId());
    }

    @Test
    public void focusRegainedAfterAUserPauseDoesNotResume() throws Exception {
        String fm = server.url() + "files/course_102_1.wav";
        knowUri(app(), fm, 4000);
        MyPlayer player = MyPlayer.getInstance();
        player.play(fm, true);
        waitFor(() -> player.isPlaying());
        // A pause made by the user; the focus loss and gain that follow must not undo it.
        player.pause(true);
        ShadowAudioManager.AudioFocusRequest focus = shadowOf((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest();
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(player.isPlaying());
    }

    @Test
    public void aProgrammeThatFailsToLoadLeavesThePlayerFreeForTheNext() throws Exception {
        String broken = server.url() + "files/course_102_gone.wav";
        // addException makes the fake player throw this IOException when the broken URL is set as
        // its source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app(), Uri.parse(broken)), new java.io.IOException("not found"));
        String fm = server.url() + "files/course_102_1.wav";
        knowUri(app(), fm, 4000);
        MyPlayer player = MyPlayer.getInstance();
        player.play(broken, true);
        // isBusy is private, so it is read by reflection; the wait ends once the failed load has
        // let go of the player.
        waitFor(() -> !(Boolean) org.robolectric.util.ReflectionHelpers.getField(player, "isBusy"));
        assertFalse(player.isPlaying());

        // A second play of a known URL must still reach isPlaying after the failed one.
        player.play(fm, true);
        waitFor(() -> player.isPlaying());
    }

    @Test
    public void backgroundMusicLoopsStopsAndTheEndMusicPlaysOnce() {
        Context context = app();
        // The two raw resources are registered under android.resource URIs built from the package
        // name and resource id, with 3000 and 2000 ms durations.
        knowUri(context, "android.resource://" + context.getPackageName() + "/" + R.raw.yeba, 3000);
        knowUri(context, "android.resource://" + context.getPackageName() + "/" + R.raw.shengli, 2000);
        MediaPlayerUtils.getInstance();
        MediaPlayerUtils.beginMusic(context);
        // mMediaPlayer is a private static field, read by reflection; beginMusic leaves it playing
        // and looping.
        android.media.MediaPlayer mp = (android.media.MediaPlayer) org.robolectric.util.ReflectionHelpers.getStaticField(MediaPlayerUtils.class, "mMediaPlayer");
        assertTrue(mp.isPlaying());
        assertTrue(mp.isLooping());
        MediaPlayerUtils.endMusic(context);
        // Read again after endMusic, which may have put a different player in the field; the end
        // music plays without looping.
        mp = (android.media.MediaPlayer) org.robolectric.util.ReflectionHelpers.getStaticField(MediaPlayerUtils.class, "mMediaPlayer");
        assertTrue(mp.isPlaying());
        assertFalse(mp.isLooping());
        // stopMusic is checked on the player that endMusic left in the field.
        MediaPlayerUtils.stopMusic();
        assertFalse(mp.isPlaying());
    }

    @Test
    public void imageLoaderLoadsTheUrlIntoTheView() throws Exception {
        ImageView view = new ImageView(app());
        // The view is never attached to a window, so it is given 64 by 64 layout params before
        // loading.
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(64, 64));
        ImageLoaderUtils.loadImage(server.url() + "files/course_doctor_101.png", view);
        // The load finishes asynchronously; a drawable in the view shows the served image arrived.
        waitFor(() -> view.getDrawable() != null);
    }
}
