package com.jalvitra.welreno.musicPlay;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.jalvitra.welreno.musicPlay.service.MusicPlayService;
import com.jalvitra.welreno.notification.MusicPlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The two players' services as the system would run them for the app: the music service is
 * created once and handed to whoever binds it, and every startService is delivered to its
 * service's onStartCommand.
 */
public class MediaServices {
    public final MusicPlayService music = Robolectric.buildService(MusicPlayService.class).create().get();
    public final MusicPlayerService notification = Robolectric.buildService(MusicPlayerService.class).create().get();
    public final MusicPlayService.MusicController controller;
    /** Every start command delivered so far. */
    public final List<Intent> started = new ArrayList<>();

    public MediaServices() {
        Application app = RuntimeEnvironment.getApplication();
        controller = (MusicPlayService.MusicController) music.onBind(new Intent(app, MusicPlayService.class));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MusicPlayService.class),
                new ComponentName(app, MusicPlayService.class), controller);
    }

    /** Lets the player know an url: its length in ms, prepared at once. */
    public static void knowAudio(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /**
     * The player here reports no buffering, so the service would take its audio as still loading;
     * the files are small and whole at once, as the system would report them: 100 percent.
     */
    private void buffered() {
        MediaPlayer media = ReflectionHelpers.getField(music, "media");
        if (media != null) {
            MediaPlayer.OnBufferingUpdateListener l = ReflectionHelpers.getField(media, "mOnBufferingUpdateListener");
            if (l != null) {
                l.onBufferingUpdate(media, 100);
            }
        }
    }

    /** Delivers the started services' commands and runs the main looper, until nothing is left. */
    public void pump() {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 10; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            buffered();
            Intent i = shadowOf(app).getNextStartedService();
            if (i == null) {
                return;
            }
            started.add(i);
            String c = i.getComponent() == null ? "" : i.getComponent().getClassName();
            if (c.equals(MusicPlayService.class.getName())) {
                music.onStartCommand(i, 0, 1);
            } else if (c.equals(MusicPlayerService.class.getName())) {
                notification.onStartCommand(i, 0, 1);
            }
        }
    }
}
