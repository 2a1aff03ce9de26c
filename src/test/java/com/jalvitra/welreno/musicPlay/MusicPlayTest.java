/*
 * Robolectric tests for MusicPlayService, driven through its MusicController with a MediaServices
 * instance. Audio URLs point at the test server, and their durations are registered with
 * ShadowMediaPlayer so they prepare at once. The recorder listener appends the names of discrete
 * player events to events, and the assertions read that list. Main-looper time is advanced with
 * idle and idleFor to reach seeks and completions. The tests cover list playback with auto-next,
 * stopping at the last item with a saved position resumed, and a lesson that finished earlier
 * starting again from the beginning.
 */
package com.jalvitra.welreno.musicPlay;

import android.os.Looper;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.course.coursePlay.CoursePlayer;
import com.jalvitra.welreno.musicPlay.player.MusicPlayerHelper;
import com.jalvitra.welreno.musicPlay.player.PlayStatusListener;
import com.jalvitra.welreno.musicPlay.service.MusicPlayService;
import com.jalvitra.welreno.musicPlay.util.Hutil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayTest extends AppTestBase {

    /**
     * Event names are stored in the order the listener receives them. The list is cleared before
     * the completion phase so later checks see only new events.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Buffering, progress and loading callbacks record nothing, so the list holds only the events
     * the tests assert on.
     */
    private final PlayStatusListener recorder = new PlayStatusListener() {
        public void onPrepared() { events.add("prepared"); }
        public void OnCompletionListener() { events.add("completion"); }
        public void OnSeekCompleteListener() { events.add("seek"); }
        public void OnErrorListener(int what, int extra) { events.add("error"); }
        public void OnBufferingUpdateListener(int percent) { }
        public void onProgressUpdate(int progress) { }
        public void pause() { events.add("pause"); }
        public void start() { events.add("start"); }
        public void onNext() { events.add("next"); }
        public void loading() { }
    };

    @After
    public void tearDown() {
        // CoursePlayer is a singleton, so its controller is cleared to keep one test's control
        // from reaching the next.
        CoursePlayer.INSTANCE.setMusicControl(null);
    }

    private static ArrayList<MusicInfoBean> list(String... urls) {
        ArrayList<MusicInfoBean> list = new ArrayList<>();
        for (String url : urls) {
            MusicInfoBean b = new MusicInfoBean();
            b.setUrl(url);
            // The title is built from the last path segment, so a URL ending in
            // files/course_101_1.wav gives "t course_101_1.wav".
            b.setTitle("t " + url.substring(url.lastIndexOf('/') + 1));
            list.add(b);
        }
        return list;
    }

    @Test
    public void listPlaysPausesResumesSeeksGoesOnAtCompletionAndStops() {
        MediaServices services = new MediaServices();
        String a = server.url() + "files/course_101_1.wav", b = server.url() + "files/course_101_2.wav";
        // The two items are registered as 3000 ms and 4000 ms long. getDuration later reports 3000
        // for the first item.
        MediaServices.knowAudio(a, 3000);
        MediaServices.knowAudio(b, 4000);
        MusicPlayService.MusicController control = services.controller;
        control.setPlayStatusListener(recorder);
        control.setData(list(a, b));

        // The helper starts the service by intent, and pump delivers that intent to onStartCommand
        // and runs the looper.
        MusicPlayerHelper.INSTANCE.start(RuntimeEnvironment.getApplication(), 0);
        services.pump();
        assertTrue(control.isPlaying());
        assertEquals(a, control.getCurrentUrl());
        assertEquals(3000, control.getDuration());
        assertEquals(List.of("prepared", "start"), events.subList(0, 2));

        MusicPlayerHelper.INSTANCE.pause(RuntimeEnvironment.getApplication());
        services.pump();
        assertFalse(control.isPlaying());
        MusicPlayerHelper.INSTANCE.start(RuntimeEnvironment.getApplication());
        services.pump();
        assertTrue(control.isPlaying());

        control.seekTo(1000);
        // The seek-complete callback is posted to the main looper, so the looper is idled before
        // "seek" can be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("seek"));
        // At index 0 of a two-item list there is a next item and no previous one.
        assertTrue(control.isHaveNext());
        assertFalse(control.isHavePre());

        // Plays to the end: the completion goes on to the next item.
        events.clear();
        // The item plays from 1000 ms of its 3000 ms, so 2500 ms of shadow time passes the 2000 ms
        // left. Completion fires, and pump then delivers the service starts the move to the next
        // item makes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        services.pump();
        // containsAll ignores order. The events list is the failure message, so a miss shows what
        // did arrive.
        assertTrue(events.toString(), events.containsAll(List.of("completion", "pause", "next", "prepared", "start")));
        assertEquals(1, control.getCurrentIndex());
        assertEquals(b, control.getCurrentUrl());
        assertTrue(control.isPlaying());

        // onDestroy is called directly. The asserts after it require playback stopped and the list
        // emptied.
        services.music.onDestroy();
        assertFalse(control.isPlaying());
        assertTrue(control.getData().isEmpty());
    }

    @Test
    public void withoutAutoNextTheLastItemStaysAndTheSavedPositionResumes() {
        MediaServices services = new MediaServices();
        String a = server.url() + "files/course_102_1.wav";
        MediaServices.knowAudio(a, 3000);
        // 1200 ms is saved as the position for this URL, and playing it must resume at or past
        // that point.
        Hutil.INSTANCE.saveProgress(RuntimeEnvironment.getApplication(), a, 1200);
        MusicPlayService.MusicController control = services.controller;
        control.setPlayStatusListener(recorder);
        control.setAutoPlayNext(false);
        control.setData(list(a));
        // play is called on the controller itself, not through the helper, so no start command
        // needs pumping, only the looper.
        control.play(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(control.isPlaying());
        assertTrue(services.music.getCurrentProgress() >= 1200);

        // Playback starts at 1200 ms of 3000 ms, so 2000 ms passes the 1800 ms left and reaches
        // completion. With auto-next off, no "next" may follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(events.contains("completion"));
        assertFalse(events.contains("next"));
        assertEquals(0, control.getCurrentIndex());
        // The index past the end is ignored.
        control.onNextPlaying();
        assertEquals(0, control.getCurrentIndex());
        assertEquals(0, Hutil.INSTANCE.getProgress(RuntimeEnvironment.getApplication(), ""));
    }

    @Test
    public void aLessonPlayedToTheEndWithNoScreenOpenPlaysAgainFromTheStart() {
        MediaServices services = new MediaServices();
        String a = server.url() + "files/course_103_1.wav";
        MediaServices.knowAudio(a, 3000);
        // The position the service saved while it played the lesson, near its end.
        Hutil.INSTANCE.saveProgress(RuntimeEnvironment.getApplication(), a, 2500);
        MusicPlayService.MusicController control = services.controller;
        control.setAutoPlayNext(false);
        control.setData(list(a));
        control.play(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(control.isPlaying());

        // Playing the finished lesson again must start below 1000 ms rather than at the saved 2500
        // ms.
        control.play(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(control.isPlaying());
        assertTrue(services.music.getCurrentProgress() < 1000);
    }
}
