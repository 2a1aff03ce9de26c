/*
 * Each test opens NewH5Activity on the ad page served by BackendServer. The first test takes the
 * object registered on the WebView under JS_INTERFACE_NAME and calls its postMessage with JSON
 * commands, as the page's script would, then checks which activity each command starts. The second
 * asks the page's WebViewClient about two links and checks that only the off-site one is taken
 * over and sent out as an ACTION_VIEW intent.
 */
package com.jalvitra.welreno;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.welreno.dynamic.trendsDetail.TrendsDetailActivity;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.welreno.ydlcommon.R;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An H5 page's commands reach the app's listener (WVClickAbstractListener through the app router);
 * a link off the page's site opens in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PageTest extends AppTestBase {

    @Test
    public void pageCommandsOpenTheAppsScreens() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewH5Activity.class)
                .putExtra("h5_params", new H5Params(server.url() + "files/ad.html", "活动"));
        Activity page = Robolectric.buildActivity(NewH5Activity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.h5_web_view);
        // The bridge's class is not referenced here, so postMessage is looked up by reflection;
        // setAccessible lets the call go through even when that class is not public.
        Object bridge = shadowOf(web).getJavascriptInterface(NewH5Activity.JS_INTERFACE_NAME);
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);

        // An activeDetail command with an id in params is expected to start the trend detail
        // screen.
        post.invoke(bridge, "{\"name\":\"activeDetail\",\"params\":{\"id\":\"5\"}}");
        // Idling runs whatever the call posted to the main looper before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(TrendsDetailActivity.class.getName(), detail.getComponent().getClassName());

        // A command with no params is also accepted; jumpLogin is expected to open the sign-in
        // choice screen.
        post.invoke(bridge, "{\"name\":\"jumpLogin\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChooseLoginWayActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewH5Activity.class)
                .putExtra("h5_params", new H5Params(server.url() + "files/ad.html", "活动"));
        Activity page = Robolectric.buildActivity(NewH5Activity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.h5_web_view);
        // false means the WebView keeps loading a link on the page's own server; true means the
        // client took the off-site link over.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "files/other.html"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/page"));
        // The last loaded URL is still the ad page, so the client did not load either link into
        // the WebView itself.
        assertEquals(server.url() + "files/ad.html", shadowOf(web).getLastLoadedUrl());
        // The off-site link is handed on as the next started activity, with the link as its data.
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/page", browser.getDataString());
    }
}
