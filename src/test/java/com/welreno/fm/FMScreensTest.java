/*
 * Checks the FM screens under Robolectric: a programme opened from the list starts the shared
 * `MyPlayer` and counts one listen on the stub, the detail button toggles pause and play, and the
 * discovery page's player button reopens the programme already playing. Each test first registers
 * the stub's audio URL with `ShadowMediaPlayer` (3000 ms long, no preparation delay) so the shadow
 * player can prepare it. `MyPlayer` is a singleton, so `tearDown` releases it after each test that
 * started it.
 */
package com.welreno.fm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.faxian.FaXianFragment;
import com.jalvitra.welreno.common.tool.MyPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FMScreensTest extends AppTestBase {

    @After
    public void tearDown() {
        // Releases the singleton player only when it was started, so the next test begins with no
        // playback.
        if (MyPlayer.isStart()) {
            MyPlayer.getInstance().releaseMedia();
        }
    }

    /**
     * Returns child `index` of the first view under the content frame, or null while that child
     * does not exist yet; `waitFor` polls on this until the screen has built its rows.
     */
    private static TextView row(Activity activity, int index) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return root.getChildCount() > index ? (TextView) root.getChildAt(index) : null;
    }

    @Test
    public void aProgrammeOfTheListOpensAndPlaysAndItsButtonPausesIt() throws Exception {
        String url = server.media.fmAudio.get(1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The listen count before opening the detail, so the test can show that exactly one listen
        // was added.
        int listens = server.media.fmListens.get(1);

        Activity list = Robolectric.buildActivity(FMActivity.class).setup().get();
        waitFor(() -> row(list, 1) != null);
        assertEquals("晚安，自己  主播 : 小鹿", row(list, 1).getText().toString());
        row(list, 1).performClick();
        // The intent the list started is reused to build the detail screen, so it keeps the same
        // extras.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FMDetailActivity.class.getName(), next.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(FMDetailActivity.class, next).setup().get();
        waitFor(() -> MyPlayer.isStart() && MyPlayer.getInstance().isPlaying());
        assertEquals(1, MyPlayer.getInstance().getFmId());
        assertEquals("晚安，自己", MyPlayer.getInstance().getTitle());
        // The stub counted one more listen for programme 1.
        assertEquals(listens + 1, (int) server.media.fmListens.get(1));

        TextView button = row(detail, 1);
        assertEquals("暂停", button.getText().toString());
        // Each click flips the player and the label: first to paused with the play label, then
        // back to playing.
        button.performClick();
        assertFalse(MyPlayer.getInstance().isPlaying());
        assertEquals("播放", button.getText().toString());
        button.performClick();
        assertTrue(MyPlayer.getInstance().isPlaying());
    }

    @Test
    public void theDiscoveryPagesPlayerButtonOpensTheProgrammeThatPlays() throws Exception {
        String url = server.media.fmAudio.get(1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Playback of programme 1 is started directly on the singleton before the discovery page
        // exists, so the page's player button has a playing programme to open.
        MyPlayer player = MyPlayer.getInstance();
        player.setFmId(1);
        player.play(url, true);
        waitFor(player::isPlaying);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FaXianFragment page = FaXianFragment.newInstance(server.im.discoveryUrl);
        // `commitNow` attaches the fragment synchronously, so its view can be clicked on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.getView().findViewById(R.id.gv_mygif).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        // The started intent carries the playing programme's id under "id".
        assertEquals(1, next.getIntExtra("id", 0));

        Activity detail = Robolectric.buildActivity(FMDetailActivity.class, next).setup().get();
        waitFor(() -> "晚安，自己  主播 : 小鹿".equals(row(detail, 0).getText().toString()));
        // Opening the detail for the programme already playing leaves playback running, and the
        // button shows the pause label.
        assertTrue(player.isPlaying());
        assertEquals("暂停", row(detail, 1).getText().toString());
    }
}
