/*
 * Drives SplashActivity through its start paths: storage permission granted or refused, the first
 * start of a version versus a later one, skipping the ad, and a click on the ad routed by its
 * link_type and link_url. The ad tests edit the startingPage object inside the server's global
 * info before launching the splash, then copy the saved fields back over it. launchGranted and
 * nextStarted wrap the setup and the wait for the next screen. clickAd and assertLeavingOpensMain
 * cover the module screens that open main when left.
 */
package com.jalvitra.welreno;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvitra.welreno.activity.MainActivity;
import com.jalvitra.welreno.activity.NewPhoneCallActivity;
import com.jalvitra.welreno.common.tool.MyPlayer;
import com.welreno.course.CourseActivity;
import com.welreno.fm.FMDetailActivity;
import com.welreno.router.user.UserSetting;
import com.welreno.user.UserHelper;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.router.YdlCommonOut;
import com.welreno.ydlpsychic.R;
import com.welreno.ydlpsychic.splash.GuideActivity;
import com.welreno.ydlpsychic.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A start of a version that has started before: the first start opens the guide instead. */
    private static Activity launchGranted() throws InterruptedException {
        // Setting the last version code to the current build makes this start a repeat one, so the
        // splash shows the ad instead of the guide.
        UserSetting started = new UserSetting();
        started.setLastVersionCode(BuildConfig.VERSION_CODE);
        UserHelper.INSTANCE.setUserSetting(started);
        // The permission is granted before the activity is built, so the splash does not need to
        // ask for it.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The ad container turning visible shows that the global info arrived and the ad is on
        // screen.
        waitFor(() -> splash.findViewById(R.id.ll_adv).getVisibility() == View.VISIBLE);
        return splash;
    }

    /** The next screen the activity starts, past its permission request. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Any permission request the activity starts first is passed over. The one-slot array
        // keeps the intent the lambda last read so it can be returned.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        return next[0];
    }

    @Test
    public void grantedStartFetchesGlobalInfoShowsTheAdThenOpensMain() throws Exception {
        Activity splash = launchGranted();
        assertNotNull(YdlCommonOut.INSTANCE.getGlobalInfo());
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(MainActivity.isSplashActivity);
    }

    @Test
    public void skipGoesStraightToMain() throws Exception {
        Activity splash = launchGranted();
        // Clicking the ad container acts as skip, so main is started at once with no wait.
        splash.findViewById(R.id.ll_adv).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void permissionDeniedForGoodOpensTheAppSettings() throws Exception {
        // No permission is granted here, so setup starts a permission request for a result.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent request = shadowOf(splash).getNextStartedActivityForResult().intent;
        // The reply is built the way the platform's permission result looks, with the storage
        // permission denied.
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, result);
        Intent next = nextStarted(splash);
        // After the denial the splash opens this package's details page in system settings and
        // finishes.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + app().getPackageName(), next.getData().toString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartOpensTheGuideAndLaterStartsShowTheAd() throws Exception {
        // An empty UserSetting has no last version code, so this start counts as the first one of
        // the version.
        UserHelper.INSTANCE.setUserSetting(new UserSetting());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(GuideActivity.class.getName(), nextStarted(first.get()).getComponent().getClassName());
        assertTrue(first.get().isFinishing());
        // The first splash is taken through to destroy. The second launch must show the ad, which
        // shows that the first start recorded the version.
        first.pause().stop().destroy();
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> again.findViewById(R.id.ll_adv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void adClickRoutesByLinkType() throws Exception {
        JsonObject page = server.state().globalInfo.getAsJsonObject("info").getAsJsonObject("startingPage");
        // A copy is saved before editing; the last line of the test copies these fields back into
        // the shared page object.
        JsonObject seeded = page.deepCopy();
        // Link type "2" with link_url "trend_hot" must open main on tab 1 with the trend tab
        // "hot".
        page.addProperty("link_type", "2");
        page.addProperty("link_url", "trend_hot");
        Activity splash = launchGranted();
        splash.findViewById(R.id.iv_splash).performClick();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra(MainActivity.SELECT_TAB, -1));
        assertEquals("hot", main.getStringExtra(MainActivity.TREND_TAB));

        // Link type "3" must open the H5 screen on a page that the backend server serves.
        page.addProperty("link_type", "3");
        page.addProperty("link_url", server.url() + "files/ad.html");
        splash = launchGranted();
        splash.findViewById(R.id.iv_splash).performClick();
        Intent h5 = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewH5Activity.class.getName(), h5.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // the module screens, each leading to main when left: the listener list, the ad's FM programme, the courses
        page.addProperty("link_type", "2");
        // Still type "2": "listen" opens the listener screen, flagged as opened from the splash.
        page.addProperty("link_url", "listen");
        Intent listen = clickAd();
        assertEquals(NewPhoneCallActivity.class.getName(), listen.getComponent().getClassName());
        assertTrue(listen.getBooleanExtra("isSplash", false));
        page.addProperty("link_url", "fm");
        // share_url carries the FM programme id as text; the FM screen receives it as an int under
        // "id" in the bundle.
        page.addProperty("share_url", String.valueOf(server.home.fms.get(0).id));
        Intent fm = clickAd();
        assertEquals(FMDetailActivity.class.getName(), fm.getComponent().getClassName());
        assertEquals(server.home.fms.get(0).id, fm.getBundleExtra("bundle").getInt("id"));
        // Registers the programme's audio with Robolectric's media player shadow, 3000 ms long
        // with no preparation delay, so that playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.parse(server.media.fmAudio.get(server.home.fms.get(0).id))),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        FMDetailActivity fmScreen = Robolectric.buildActivity(FMDetailActivity.class, fm).setup().get();
        waitFor(() -> MyPlayer.isStart() && MyPlayer.getInstance().isPlaying());
        // Playback is released before the back press is checked.
        MyPlayer.getInstance().releaseMedia();
        assertLeavingOpensMain(fmScreen);
        // Link type "9" opens the course list; link_url is still "fm" from the step above.
        page.addProperty("link_type", "9");
        Intent course = clickAd();
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
        CourseActivity courseScreen = Robolectric.buildActivity(CourseActivity.class, course).setup().get();
        // The title is the first child of the first child of the content view.
        TextView title = (TextView) ((ViewGroup) ((ViewGroup) courseScreen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("全部课程", title.getText().toString());
        assertLeavingOpensMain(courseScreen);
        // Restores the saved fields; a property that the test added and that was not in the copy
        // stays on the page.
        seeded.entrySet().forEach(e -> page.add(e.getKey(), e.getValue()));
    }

    @Test
    public void anFmAdWithoutAProgrammeClosesTheSplashWithoutCrashing() throws Exception {
        JsonObject page = server.state().globalInfo.getAsJsonObject("info").getAsJsonObject("startingPage");
        JsonObject seeded = page.deepCopy();
        page.addProperty("link_type", "2");
        page.addProperty("link_url", "fm");
        // An empty share_url gives no programme id; the click must still finish the splash without
        // throwing.
        page.addProperty("share_url", "");
        try {
            Activity splash = launchGranted();
            splash.findViewById(R.id.iv_splash).performClick();
            assertTrue(splash.isFinishing());
        } finally {
            // Runs in finally, so the page is restored even when an assertion fails.
            seeded.entrySet().forEach(e -> page.add(e.getKey(), e.getValue()));
        }
    }

    private static void assertLeavingOpensMain(Activity screen) {
        // A module screen opened from the splash must finish and start main when back is pressed.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static Intent clickAd() throws InterruptedException {
        // Each call launches a fresh splash with whatever the page holds at that moment, clicks
        // the ad image, and returns the screen the click started.
        Activity splash = launchGranted();
        splash.findViewById(R.id.iv_splash).performClick();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }
}
