/*
 * Drives H5YuyueActivity, through its generated builder, on the test server's yuyue.html. The
 * WebView loads the given URL and the title bar shows the title. A refresh reloads the page, and
 * dot_flag controls the title-bar image that opens a popup menu. A JavaScript bridge command of
 * type "http" starts the detail page with the order id and a "v" parameter appended. Both
 * WebViewClient variants keep same-site links in the WebView and hand other hosts to an
 * ACTION_VIEW intent.
 */
package com.jalvitra.welreno_atk6.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno_atk6.R;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older H5 page (H5YuyueActivity, started through its generated H5YuyueActivity_ builder).
 */
@RunWith(RobolectricTestRunner.class)
public class H5YuyueActivityTest extends AppTestBase {

    /**
     * Builds the page with a fixed URL and title; only dot_flag varies between tests.
     */
    private static H5YuyueActivity_ start(boolean dotFlag) {
        Intent intent = H5YuyueActivity_.intent(RuntimeEnvironment.getApplication())
                .url(server.url() + "files/yuyue.html")
                .title("我的预约")
                .dot_flag(dotFlag)
                .get();
        return Robolectric.buildActivity(H5YuyueActivity_.class, intent).setup().get();
    }

    @Test
    public void showsThePageAndPullToRefreshReloadsIt() {
        H5YuyueActivity_ page = start(false);
        WebView web = page.findViewById(R.id.wv_content);
        assertEquals(server.url() + "files/yuyue.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("我的预约", ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());

        PtrFrameLayout frame = page.findViewById(R.id.store_house_ptr_frame);
        assertNotNull(frame.getHeaderView());
        // onRefreshBegin is called directly instead of through a pull gesture. The main looper
        // then advances 1800 ms so a delayed reload has run before exactly one reload is counted.
        page.onRefreshBegin(frame);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void moreImageShowsOnlyWithDotFlagAndOpensTheMenu() {
        // Without dot_flag the more image is GONE.
        assertEquals(View.GONE, start(false).findViewById(R.id.title_bar_right_image).getVisibility());

        H5YuyueActivity_ page = start(true);
        View more = page.findViewById(R.id.title_bar_right_image);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The popup menu is read from the application shadow's latest popup window; it must exist
        // and be showing.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void pageCommandOpensTheOrderPageWithItsIdAndVersion() throws Exception {
        H5YuyueActivity_ page = start(false);
        WebView web = page.findViewById(R.id.wv_content);
        // The bridge object is registered under "javascriptHandler". Its method is called by
        // reflection, and setAccessible lets the call through even when the bridge class is not
        // public.
        Object bridge = shadowOf(web).getJavascriptInterface("javascriptHandler");
        Method send = bridge.getClass().getMethod("sendDataToOC", String.class);
        send.setAccessible(true);

        // A command of type "ydl_app" with an empty cmd starts no activity.
        send.invoke(bridge, "{\"url\":\"ydl_app\",\"cmd\":{}}");
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        // The cmd URL ends in "?". The params become "orderid=77" followed by "&v=", and the cmd's
        // dot_flag turns into isShowMenu on the detail page.
        send.invoke(bridge, "{\"url\":\"http\",\"cmd\":{\"dot_flag\":true,\"url\":\"https://h5.example/order?\","
                + "\"params\":{\"orderid\":\"77\"}}}");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(H5YuYueDetailActivity_.class.getName(), next.getComponent().getClassName());
        // The detail activity is built so that the H5Params are read from the intent the screen
        // actually receives.
        NewH5Activity detail = Robolectric.buildActivity(H5YuYueDetailActivity_.class, next).setup().get();
        H5Params params = (H5Params) detail.getIntent().getSerializableExtra("h5_params");
        assertTrue(params.getUrl(), params.getUrl().startsWith("https://h5.example/order?orderid=77&v="));
        assertTrue(params.isShowMenu());
    }

    /** Both of its web clients keep the page's bridge to its site: a link elsewhere opens in the browser. */
    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        // Each showUrlTitle value builds a fresh page, so both WebViewClient variants get the same
        // checks.
        for (boolean showUrlTitle : new boolean[]{true, false}) {
            Intent intent = H5YuyueActivity_.intent(RuntimeEnvironment.getApplication())
                    .url(server.url() + "files/yuyue.html").showUrlTitle(showUrlTitle).get();
            H5YuyueActivity_ page = Robolectric.buildActivity(H5YuyueActivity_.class, intent).setup().get();
            WebView web = page.findViewById(R.id.wv_content);
            WebViewClient client = shadowOf(web).getWebViewClient();
            // A link on the test server returns false, so the WebView loads it itself. Another
            // host returns true and starts a browser intent.
            assertFalse(client.shouldOverrideUrlLoading(web, server.url() + "files/other.html"));
            assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/page"));
            // shouldOverrideUrlLoading is called directly and loads nothing, so the last loaded
            // URL is still yuyue.html.
            assertEquals(server.url() + "files/yuyue.html", shadowOf(web).getLastLoadedUrl());
            Intent browser = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://elsewhere.example/page", browser.getDataString());
        }
    }
}
