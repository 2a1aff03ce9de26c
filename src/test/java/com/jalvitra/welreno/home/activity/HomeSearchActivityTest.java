/*
 * Robolectric tests for HomeSearchActivity, whose search results load in the search_wb WebView.
 * Each test builds the screen through open, which records the controller so close can pause, stop
 * and destroy it, then sign out and drop the hot word a test adds on the server. What the screen
 * shows is read as the WebView's last loaded URL, and messages from the page are imitated by
 * calling the JavascriptHandler registered under "javascriptHandler". signIn returns the server
 * user whose uid and token are expected in the loaded URLs.
 */
package com.jalvitra.welreno.home.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.activity.MainActivity;
import com.jalvitra.welreno.data.AppDataManager;
import com.jalvitra.welreno.data.Constant;
import com.jalvitra.welreno.home.HomePageParam;
import com.welreno.consultant.model.bean.Keyworks;
import com.welreno.user.LoginUtils;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.JavascriptHandler;
import com.welreno.ydlcommon.h5.NewH5Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchActivityTest extends AppTestBase {

    /**
     * Controllers of every screen a test opened, torn down in close; one test opens two.
     */
    private final ArrayList<ActivityController<HomeSearchActivity>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<HomeSearchActivity> c : opened) c.pause().stop().destroy();
        // Clears the local sign-in so every test starts signed out; several URL checks expect
        // empty uid and token.
        LoginUtils.logoutClearLocal();
        synchronized (server.state()) {
            // Removes the hot word the hot-word test adds, so the server's search counts return to
            // their starting values.
            server.home.searches.remove("社交恐惧");
        }
    }

    private HomeSearchActivity open(Intent intent) {
        ActivityController<HomeSearchActivity> c = Robolectric.buildActivity(HomeSearchActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static Intent intent() {
        // Explicit intent for the screen; tests add their extras to it.
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HomeSearchActivity.class);
    }

    private static String loaded(HomeSearchActivity a) {
        // Null until the WebView has been told to load a URL.
        return shadowOf((WebView) a.findViewById(R.id.search_wb)).getLastLoadedUrl();
    }

    /** What the page sends through window.javascriptHandler. */
    private static void pageSends(HomeSearchActivity a, String json) {
        // Whatever JSON is given here reaches the handler exactly as a page message would.
        WebView web = a.findViewById(R.id.search_wb);
        ((JavascriptHandler) shadowOf(web).getJavascriptInterface("javascriptHandler")).postMessage(json);
    }

    @Test
    public void typedWordLoadsTheExpertSearchPageForTheSignedInUser() throws Exception {
        BackendServer.User me = signIn("13700000401");
        HomeSearchActivity a = open(intent());
        // Opened without a URL or word, the screen loads nothing.
        assertNull(loaded(a));
        ((EditText) a.findViewById(R.id.search_tv)).setText("  失眠 ");
        a.findViewById(R.id.tv_search).performClick();

        String url = loaded(a);
        // The URL is FIND_ZHUANJIA with the trimmed word percent-encoded, then uid, token and a ts
        // value; only the prefix is checked since ts changes between runs.
        assertTrue(url, url.startsWith(Constant.FIND_ZHUANJIA + "?search_word=%E5%A4%B1%E7%9C%A0&uid=" + me.uid + "&accessToken=" + me.accessToken + "&ts="));
        // A search shows the WebView and hides the hot words and rows as INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_wb).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.hot_search).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.home_pop_rv).getVisibility());
    }

    @Test
    public void emptyQueryAsksForAWordAndLoadsNothing() {
        HomeSearchActivity a = open(intent());
        EditText box = a.findViewById(R.id.search_tv);
        box.setText("   ");
        // The IME search action must act as the search button does.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);

        assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());
        assertNull(loaded(a));
        // After an empty query the WebView stays GONE and the hot words stay visible.
        assertEquals(View.GONE, a.findViewById(R.id.search_wb).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.hot_search).getVisibility());
    }

    /** The home page's hot words, most searched first: rows of at most 4 words and 10 characters. */
    @Test
    public void hotWordsOfTheHomePageFillRowsAndOpenTheirPage() {
        synchronized (server.state()) {
            // A count of 9 makes this word the most searched, so it must come first.
            server.home.searches.put("社交恐惧", 9);
        }
        // Fetches the home data synchronously with blockingFirst and passes its keywords as the
        // "keyworkses" extra, as the home page does.
        ArrayList<Keyworks> words = new ArrayList<>(AppDataManager.INSTANCE.getHttp()
                .getHomePageData(new HomePageParam()).blockingFirst().data.keywords_data);
        HomeSearchActivity a = open(intent().putExtra("keyworkses", words));

        ViewGroup rows = a.findViewById(R.id.home_pop_rv);
        // With at most 4 words and 10 characters a row, the server's words fill two rows.
        assertEquals(2, rows.getChildCount());
        ViewGroup first = (ViewGroup) rows.getChildAt(0);
        assertEquals(4, first.getChildCount());
        assertEquals("社交恐惧", ((TextView) first.getChildAt(0).findViewById(R.id.btn)).getText().toString());
        // The first word of the second row.
        assertEquals("职场压力", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(0).findViewById(R.id.btn)).getText().toString());

        TextView word = first.getChildAt(2).findViewById(R.id.btn);
        assertEquals("焦虑", word.getText().toString());
        // Clicking a word puts it in the box and searches it at once.
        word.performClick();
        assertEquals("焦虑", ((EditText) a.findViewById(R.id.search_tv)).getText().toString());
        // Signed out, uid and token are empty; the word appears unencoded in this URL.
        assertTrue(loaded(a), loaded(a).startsWith(server.url() + "files/help.html?search_word=焦虑&uid=&accessToken=&ts="));
    }

    @Test
    public void openedFromTheSplashLoadsItsUrlAndBackLeadsToMain() {
        // The URL carries a doubled "??", and isSplash marks the screen as opened from the splash.
        HomeSearchActivity a = open(intent().putExtra("url", Constant.HOME_SEARCH + "??search_word=失眠")
                .putExtra("title", "失眠").putExtra("isSplash", true));
        assertEquals("失眠", ((EditText) a.findViewById(R.id.search_tv)).getText().toString());
        // The loaded URL has a single "?" before search_word, so the doubled mark is reduced to
        // one.
        assertTrue(loaded(a), loaded(a).startsWith(Constant.HOME_SEARCH + "?search_word=失眠&uid=&accessToken=&ts="));

        a.findViewById(R.id.home_center).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // From the splash, the home button starts MainActivity and finishes this screen.
        assertTrue(a.isFinishing());

        // type 1: the home search itself, whose url waits for a word
        HomeSearchActivity home = open(intent().putExtra("url", Constant.HOME_SEARCH).putExtra("type", 1));
        // Type 1 with no word loads nothing.
        assertNull(loaded(home));
        home.findViewById(R.id.home_center).performClick();
        // Not from the splash, the home button only finishes the screen and starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(home.isFinishing());
    }

    @Test
    public void signingInReloadsThePageForTheUser() {
        HomeSearchActivity a = open(intent().putExtra("url", Constant.HOME_SEARCH + "?search_word=焦虑"));
        BackendServer.User me = signIn("13700000402");
        // Signing in after the page loaded reloads it with the user's uid and token appended.
        assertTrue(loaded(a), loaded(a).startsWith(Constant.HOME_SEARCH + "?search_word=焦虑&uid=" + me.uid + "&accessToken=" + me.accessToken));
    }

    @Test
    public void signingInAfterASearchReloadsTheSearchForTheUser() {
        HomeSearchActivity a = open(intent());
        ((EditText) a.findViewById(R.id.search_tv)).setText("焦虑");
        a.findViewById(R.id.tv_search).performClick();
        BackendServer.User me = signIn("13700000404");
        // The reload keeps the searched word, so the last search is repeated for the user.
        assertTrue(loaded(a), loaded(a).startsWith(Constant.FIND_ZHUANJIA + "?search_word=%E7%84%A6%E8%99%91&uid=" + me.uid + "&accessToken=" + me.accessToken));
    }

    /** A link off the opened page's site opens in the browser; one on a sibling host of it loads in place. */
    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        HomeSearchActivity a = open(intent().putExtra("url", Constant.HOME_SEARCH + "?search_word=焦虑"));
        WebView web = a.findViewById(R.id.search_wb);
        String start = loaded(a);
        // Returning true means the WebView does not load the link itself; the loaded URL stays the
        // start URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/page"));
        assertEquals(start, loaded(a));
        // The link is handed to an ACTION_VIEW intent with the same URL.
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/page", browser.getDataString());
        // A link on the sibling host is loaded inside the WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.app.example/experts/1");
        assertEquals("https://m.app.example/experts/1", loaded(a));
    }

    @Test
    public void pageCommandsShowDoctorsAndRecommendedExperts() throws Exception {
        HomeSearchActivity a = open(intent());
        // showDocList asks the screen to load the given URL.
        pageSends(a, "{\"name\":\"showDocList\",\"params\":{\"url\":\"" + Constant.FIND_ZHUANJIA + "?cate=3\"}}");
        // The handler acts asynchronously, so the load is polled for.
        waitFor(() -> loaded(a) != null);
        // uid and the rest are appended with "&" because the URL already has a query.
        assertTrue(loaded(a), loaded(a).startsWith(Constant.FIND_ZHUANJIA + "?cate=3&uid="));

        // goodExpert opens the TUIJIAN page in NewH5Activity.
        pageSends(a, "{\"name\":\"goodExpert\"}");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(NewH5Activity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(Constant.TUIJIAN, ((H5Params) next[0].getSerializableExtra("h5_params")).getUrl());
    }

    /** chat: signed out it asks for sign-in; signed in it fetches the expert from the stand-in and opens the chat. */
    @Test
    public void chatFromThePageNeedsSignInThenOpensTheExpertsChat() throws Exception {
        HomeSearchActivity a = open(intent());
        // Signed out, a chat request starts the sign-in screen.
        pageSends(a, "{\"name\":\"chat\",\"params\":{\"id\":\"701\",\"to_uid\":\"9002\",\"canTalk\":1}}");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(ChooseLoginWayActivity.class.getName(), next[0].getComponent().getClassName());

        signIn("13700000403");
        // The same request again, now signed in.
        pageSends(a, "{\"name\":\"chat\",\"params\":{\"id\":\"701\",\"to_uid\":\"9002\",\"canTalk\":1}}");
        // the app carries no chat: the chat session offers the full app
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The chat shows an AlertDialog instead of starting a screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        // No activity is started for the chat.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
