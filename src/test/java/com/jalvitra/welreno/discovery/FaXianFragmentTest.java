/*
 * Hosts the older discovery fragment in a bare FragmentActivity and drives its web view through
 * Robolectric's ShadowWebView. host() commits the fragment with commitNow, so its web view exists
 * when the call returns. Tests read the loaded URL and the reload count from the shadow, call the
 * web view client with an off-site link, and post a JSON command to the "javascriptHandler"
 * interface. They then read the intent the activity started. The teardown clears the local sign-in
 * that the last test makes.
 */
package com.jalvitra.welreno.discovery;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.faxian.FaXianFragment;
import com.welreno.user.LoginUtils;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.JavascriptHandler;
import com.welreno.ydlcommon.h5.NewH5Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older discovery page: its H5 page loads (and again, with the user's credentials, on a sign-in),
 * pull to refresh reloads it, and the page's openH5 command opens an article with its share menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FaXianFragmentTest extends AppTestBase {

    /**
     * Kept so tests can read the intents this activity started.
     */
    private FragmentActivity activity;

    private FaXianFragment host(String url) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FaXianFragment fragment = FaXianFragment.newInstance(url);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @After
    public void signOut() {
        LoginUtils.logoutClearLocal();
    }

    @Test
    public void thePageLoadsRefreshReloadsItAndAnArticleOpensWithItsShareMenu() {
        // The URL is given with a doubled "??"; the assertion below expects it loaded with a
        // single "?".
        FaXianFragment fragment = host(server.im.discoveryUrl + "??from=app");
        ShadowWebView page = shadowOf((WebView) fragment.getView().findViewById(R.id.wv_content));
        assertEquals(server.im.discoveryUrl + "?from=app", page.getLastLoadedUrl());

        int reloads = page.getReloadInvocations();
        fragment.onRefreshBegin(fragment.getView().findViewById(R.id.store_house_ptr_frame));
        // Looper time for any delayed refresh work to run before the reload count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(reloads + 1, page.getReloadInvocations());

        JavascriptHandler js = (JavascriptHandler) page.getJavascriptInterface("javascriptHandler");
        // An openH5 command of type article, with a share block that has a title.
        js.postMessage("{\"name\":\"openH5\",\"params\":{\"url\":\"http://127.0.0.1/a.html\",\"type\":\"article\",\"share\":{\"title\":\"文章\"}}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewH5Activity.class.getName(), next.getComponent().getClassName());
        // The H5 parameters travel as a Serializable extra under "h5_params".
        H5Params params = (H5Params) next.getSerializableExtra("h5_params");
        assertEquals("http://127.0.0.1/a.html", params.getUrl());
        // For this article with share data the screen is asked to show its menu.
        assertTrue(params.isShowMenu());
        assertEquals("文章", params.getShareData().getTitle());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        FaXianFragment fragment = host(server.im.discoveryUrl);
        WebView web = fragment.getView().findViewById(R.id.wv_content);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/page"));
        // The off-site link leaves the loaded page as it was.
        assertEquals(server.im.discoveryUrl, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/page", browser.getDataString());
    }

    @Test
    public void aSignInReloadsThePageWithTheUsersCredentials() {
        FaXianFragment fragment = host(server.im.discoveryUrl);
        // Signing in after the fragment is up; the test itself starts no reload.
        BackendServer.User u = signIn("13800000931");
        String loaded = shadowOf((WebView) fragment.getView().findViewById(R.id.wv_content)).getLastLoadedUrl();
        // The URL loaded after the sign-in carries the new user's uid and access token; the ts
        // value follows and isn't compared.
        assertTrue(loaded, loaded.startsWith(server.im.discoveryUrl + "?uid=" + u.uid + "&accessToken=" + u.accessToken + "&ts="));
    }
}
