/*
 * Opens the main screen with the backend's global info and drives the discovery tab's web view
 * through Robolectric's ShadowWebView. The loaded URL, the reload and go-back counts and the error
 * page's HTML are read from the shadow. Pull to refresh is started by calling onRefreshBegin
 * directly and then advancing the main looper's clock. The web view client is called directly to
 * act out a load error and link taps, and the interface registered as "javascriptHandler" receives
 * a page command. The global info is shared app state, captured when the test object is made and
 * put back after each test.
 */
package com.jalvitra.welreno.discovery;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.activity.MainActivity;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.welreno.ydlcommon.GlobalInfo;
import com.welreno.ydlcommon.h5.JavascriptHandler;
import com.welreno.ydlcommon.router.YdlCommonOut;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discovery tab of the main screen: an H5 page from the global info, pull to refresh (a reload,
 * or back from the error page after a failure), and the page's commands reaching the app through window.javascriptHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest extends AppTestBase {

    /**
     * JUnit builds a new test object for each test, so this holds the value from just before that
     * test.
     */
    private final GlobalInfo globalInfoBefore = YdlCommonOut.INSTANCE.getGlobalInfo();

    @After
    public void restoreGlobalInfo() {
        YdlCommonOut.INSTANCE.setGlobalInfo(globalInfoBefore);
    }

    @Test
    public void theTabLoadsThePageRefreshReloadsAFailedPageAndTheJsCallReachesTheHandler() {
        // the global info the start screen stored
        YdlCommonOut.INSTANCE.setGlobalInfo(new Gson().fromJson(server.state().globalInfo, GlobalInfo.class));
        Intent intent = MainActivity.newIntent(RuntimeEnvironment.getApplication(), 2, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DiscoveryFragment discovery = (DiscoveryFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        WebView web = discovery.getView().findViewById(R.id.wv_content);
        ShadowWebView page = shadowOf(web);
        String loaded = page.getLastLoadedUrl();
        // Only the prefix is compared, since the ts value after it isn't fixed by the test; the
        // message shows the actual URL.
        assertTrue(loaded, loaded.startsWith(server.im.discoveryUrl + "?uid=&accessToken=&ts="));

        // pull to refresh reloads the page
        int reloads = page.getReloadInvocations();
        PtrFrameLayout ptr = discovery.getView().findViewById(R.id.store_house_ptr_frame);
        discovery.onRefreshBegin(ptr);
        // 1600 ms of looper time lets anything delayed by onRefreshBegin run before the reload
        // count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(reloads + 1, page.getReloadInvocations());

        // a page that failed shows the error page; refreshing then goes back to the page instead
        page.getWebViewClient().onReceivedError(web, -2, "offline", loaded);
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("网页加载失败"));
        // The shadow is told the web view can go back, so the refresh after the error can take the
        // back path.
        page.setCanGoBack(true);
        discovery.onRefreshBegin(ptr);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // After the error, a refresh goes back once and doesn't reload.
        assertEquals(1, page.getGoBackInvocations());
        assertEquals(reloads + 1, page.getReloadInvocations());
        // once back, a refresh reloads again
        discovery.onRefreshBegin(ptr);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // This refresh reloads although canGoBack is still true, so the choice rests on the
        // earlier error and not on canGoBack alone.
        assertEquals(1, page.getGoBackInvocations());
        assertEquals(reloads + 2, page.getReloadInvocations());

        // the page's "登录" link: its command reaches the app's handler, which opens the login way
        JavascriptHandler js = (JavascriptHandler) page.getJavascriptInterface("javascriptHandler");
        // The same JSON command the page's "登录" link sends.
        js.postMessage("{\"name\":\"jumpLogin\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChooseLoginWayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        YdlCommonOut.INSTANCE.setGlobalInfo(new Gson().fromJson(server.state().globalInfo, GlobalInfo.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(RuntimeEnvironment.getApplication(), 2, false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DiscoveryFragment discovery = (DiscoveryFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        WebView web = discovery.getView().findViewById(R.id.wv_content);
        String loaded = shadowOf(web).getLastLoadedUrl();

        // A link to another host is claimed by the client, isn't loaded in the web view, and goes
        // out as an ACTION_VIEW intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/page"));
        assertEquals(loaded, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/page", browser.getDataString());
        // A link on the backend's own host is loaded in the web view instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "files/a.html");
        assertEquals(server.url() + "files/a.html", shadowOf(web).getLastLoadedUrl());
    }
}
