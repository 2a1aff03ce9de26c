/*
 * Robolectric tests that drive the home tab of the main screen against the test backend in
 * `server`. Each test goes through openHome, which starts MainActivity, forces one refresh of the
 * home fragment and waits until the focus pager has pages. It then either compares the views with
 * the server's home data or clicks views and reads the intents they start. Tests that change
 * shared state (the global info, the tip flag, focus entries with ids from 100 up) rely on restore
 * to undo it after each test. Server data is always changed while holding the lock of
 * server.state().
 */
package com.jalvitra.welreno.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.activity.MainActivity;
import com.welreno.consultant.ExpertSearchActivity;
import com.welreno.consultant.data.ConsultantDataManager;
import com.welreno.consultant.model.bean.Keyworks;
import com.welreno.course.CourseActivity;
import com.welreno.dynamic.topic.topicDetail.TopicDetailActivity;
import com.welreno.fm.FMDetailActivity;
import com.jalvitra.welreno.activity.PhoneCallActivity;
import com.welreno.tests.list.view.TestListActivity;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.GlobalInfo;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.router.YdlCommonOut;
import com.welreno.ydlpsychic.view.TipView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.server.HomeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePagerFragmentTest extends AppTestBase {

    /**
     * Set by openHome; it is the HomePagerFragment found among MainActivity's fragments.
     */
    private HomePagerFragment fragment;
    /**
     * Read when the test instance is built, before any test installs its own global info, so
     * restore can put the earlier value back.
     */
    private final GlobalInfo globalInfoBefore = YdlCommonOut.INSTANCE.getGlobalInfo();

    @After
    public void restore() {
        // The hotline and notice tests install the server's global info; without this the next
        // test would open the home tab with their tel and notice.
        YdlCommonOut.INSTANCE.setGlobalInfo(globalInfoBefore);
        // Sets the tip's show flag back to true for the next test, whichever test ran before.
        TipView.Companion.setShowTip(true);
        synchronized (server.state()) {
            // Tests add focus entries with ids of 100 or more (the pull test adds id 100), so this
            // drops only those and keeps the entries the server starts with, which
            // homeTabLoadsItsDataFromTheBackend counts.
            server.home.focus.removeIf(f -> f.id >= 100);
        }
    }

    /**
     * The main screen with its home tab, refreshed as a pull does it, once the data shows. The
     * pull-to-refresh frame scrolls at once: with the test's paused clock its scroller would never end.
     */
    private HomePagerFragment openHome() throws InterruptedException {
        // setup() runs create, start and resume, so the pager fragments exist when they are
        // searched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // If several HomePagerFragment instances were present, the last one found is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomePagerFragment) fragment = (HomePagerFragment) f;
        assertNotNull(fragment);
        fragment.store_house_ptr_frame.setDurationToClose(0);
        fragment.store_house_ptr_frame.setDurationToCloseHeader(0);
        // Calls the refresh callback directly, in place of a pull gesture.
        fragment.onRefreshBegin(fragment.store_house_ptr_frame);
        // The data arrives asynchronously; waitFor polls until the focus pager's adapter has at
        // least one page.
        waitFor(() -> fragment.headView.vp_head_bar.getAdapter().getCount() > 0);
        return fragment;
    }

    private static int listRows(ListView lv) {
        // The list's adapter is a HeaderViewListAdapter because the head view sits above the rows;
        // the wrapped adapter's count leaves the header rows out, so it equals the number of data
        // rows.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each call uses up one started
        // activity and consecutive clicks can be checked in order.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    private static String target(Activity a) {
        return next(a).getComponent().getClassName();
    }

    /** The first text view (in depth order) whose text holds the given text. */
    private static TextView find(View v, String text) {
        // Depth-first, with the view checked before its children; the match is a substring, so a
        // row whose text merely includes the given text also counts. Returns null when nothing
        // matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Builds an ExpertSearchActivity from the intent and returns the root of its layout, the first
     * child of the content frame; the search test relies on the first child of that root being the
     * search box.
     */
    private static ViewGroup open(Intent i) {
        Activity a = Robolectric.buildActivity(ExpertSearchActivity.class, i).setup().get();
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void homeTabLoadsItsDataFromTheBackend() throws Exception {
        HomePagerFragment home = openHome();
        HomePagerHeadView head = home.headView;
        // One pager page per focus entry on the server.
        assertEquals(server.home.focus.size(), head.vp_head_bar.getAdapter().getCount());
        // channel "android": the online experts are listed under the head view
        assertEquals(server.trends.experts.size(), listRows(home.lv_article));
        // The ticker shows only after its data arrives, so visibility is polled rather than
        // checked once.
        waitFor(() -> head.ll_looper.getVisibility() == View.VISIBLE);
        TextView nick = head.ltv.findViewById(R.id.loop_nick_name);
        assertTrue(nick.getText().length() > 0);
        // one box per digit of the talks held: the base plus the orders made
        String amount = String.valueOf(server.home.talkBase + server.state().orders.size());
        // For example, a base of 1200 and 34 orders give "1234": four digit boxes, the first
        // showing "1".
        assertEquals(amount.length(), head.connect_num.getChildCount());
        assertEquals(String.valueOf(amount.charAt(0)), ((TextView) head.connect_num.getChildAt(0)).getText().toString());
        assertEquals(server.home.categories.size(), head.rv_ask_category.getAdapter().getItemCount());
        assertEquals(server.home.courses.size(), head.rvCourse.getAdapter().getItemCount());
        // the hot search words go to the expert search, most searched first
        assertEquals("失眠", ConsultantDataManager.INSTANCE.getRam().getHotSearch().get(0).keyword);
    }

    @Test
    public void pullToRefreshShowsNewFocusEntries() throws Exception {
        HomePagerFragment home = openHome();
        // Page count before a new entry is added, so the later wait can check for exactly one
        // more.
        int before = home.headView.vp_head_bar.getAdapter().getCount();
        synchronized (server.state()) {
            HomeRoutes.Focus f = new HomeRoutes.Focus();
            // Id 100 lets restore remove the entry; type 1 with a page on the server gives it a
            // usable target.
            f.id = 100; f.type = 1; f.title = "新活动"; f.url = server.url() + "files/help.html";
            server.home.focus.add(f);
        }
        // A second refresh must fetch the list again and show the added entry.
        home.onRefreshBegin(home.store_house_ptr_frame);
        waitFor(() -> home.headView.vp_head_bar.getAdapter().getCount() == before + 1);
    }

    @Test
    public void withoutNetworkTheMessageShowsAndTheLocalCategoriesStand() throws Exception {
        HomePagerFragment home = openHome();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees itself offline on the next refresh.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.onRefreshBegin(home.store_house_ptr_frame);
        // The offline message is a toast shown asynchronously, so the wait is on the latest toast
        // text.
        waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // the eight bundled categories, the last one opening the category page
        assertEquals(8, home.headView.rv_ask_category.getAdapter().getItemCount());
    }

    @Test
    public void focusEntriesOpenTheirTargetsAndAreCounted() throws Exception {
        HomePagerFragment home = openHome();
        Activity a = home.getActivity();
        HeadViewPager pager = home.headView.vp_head_bar;
        List<HomePagePic> pics = pager.getData();
        // Indexed by pic.type - 1: type 1 opens NewH5Activity and type 6 CourseActivity; a focus
        // entry with a type outside 1 to 6 would make the lookup throw.
        String[] expected = {NewH5Activity.class.getName(), TopicDetailActivity.class.getName(), TestListActivity.class.getName(),
                ExpertSearchActivity.class.getName(), FMDetailActivity.class.getName(), CourseActivity.class.getName()};
        for (int i = 0; i < pics.size(); i++) {
            HomePagePic pic = pics.get(i);
            // Clicks are counted on the server by the entry's id as a string; an id not yet
            // clicked counts as 0.
            int before = server.state().focusClicks.getOrDefault(String.valueOf(pic.id), 0);
            pager.setCurrentItem(i, false);
            // Switching pages without smooth scrolling and then idling the main looper lets the
            // pager create and lay out the page before it is searched.
            shadowOf(Looper.getMainLooper()).idle();
            View page = null;
            // Children are searched by content description equal to the entry's title instead of
            // taken by index, since the pager's child order need not follow page positions.
            for (int c = 0; c < pager.getChildCount(); c++)
                if (pic.title.equals(pager.getChildAt(c).getContentDescription())) page = pager.getChildAt(c);
            assertNotNull(pic.title, page);
            page.performClick();
            Intent started = next(a);
            assertEquals(pic.title, expected[pic.type - 1], started.getComponent().getClassName());
            // Topic entries (type 2) must carry their target id as the "topic_id" string extra.
            if (pic.type == 2) assertEquals(pic.target_id, started.getStringExtra("topic_id"));
            // Type 5 entries carry the numeric target id inside the "bundle" extra.
            if (pic.type == 5) assertEquals(Integer.parseInt(pic.target_id), started.getBundleExtra("bundle").getInt("id"));
            // The click report reaches the server asynchronously; the count must rise by exactly
            // one per click.
            waitFor(() -> server.state().focusClicks.getOrDefault(String.valueOf(pic.id), 0) == before + 1);
        }
    }

    @Test
    public void headEntriesAndRowsOpenTheirScreens() throws Exception {
        HomePagerFragment home = openHome();
        Activity a = home.getActivity();
        HomePagerHeadView head = home.headView;
        // Each click below is followed by target(a) or next(a), which removes the intent it
        // checks.
        head.findViewById(R.id.ll_phone_call).performClick();
        assertEquals(PhoneCallActivity.class.getName(), target(a));
        head.findViewById(R.id.ll_advise).performClick();
        Intent search = next(a);
        assertEquals(ExpertSearchActivity.class.getName(), search.getComponent().getClassName());
        // 0 is the value read when the extra is missing, so a missing "from page" extra fails the
        // check.
        assertEquals(ExpertSearchActivity.Companion.getFROM_FIND_EXPERT(), search.getIntExtra(ExpertSearchActivity.Companion.getEXTRA_FROM_PAGE(), 0));
        // not signed in: telling a worry asks to sign in first
        head.findViewById(R.id.ll_tell_worry).performClick();
        assertEquals(ChooseLoginWayActivity.class.getName(), target(a));
        home.home_tv.performClick();
        assertEquals(ExpertSearchActivity.class.getName(), target(a));
        head.findViewById(R.id.tv_more_article).performClick();
        assertEquals(ExpertSearchActivity.class.getName(), target(a));

        // categories: type 1 searches the experts of the category, type 3 opens the topic, type 4 the hotline
        head.rv_ask_category.measure(0, 0);
        // Measure and layout make the RecyclerView create its item views; only the items laid out
        // within the 1080 by 2000 box are visited by the loop.
        head.rv_ask_category.layout(0, 0, 1080, 2000);
        ViewGroup grid = head.rv_ask_category;
        for (int i = 0; i < grid.getChildCount(); i++) {
            String title = ((TextView) grid.getChildAt(i).findViewById(R.id.category_tv)).getText().toString();
            // get() throws if a shown title is not among the server's categories, so every shown
            // item must come from the server.
            HomeRoutes.Category c = server.home.categories.stream().filter(x -> x.title.equals(title)).findFirst().get();
            grid.getChildAt(i).performClick();
            Intent it = next(a);
            String cls = it.getComponent().getClassName();
            // Type 3 opens the topic with the category id as a string, type 4 the hotline, and
            // every other type the expert search with the id as an int extra (-1 when missing).
            if (c.type == 3) {
                assertEquals(TopicDetailActivity.class.getName(), cls);
                assertEquals(String.valueOf(c.id), it.getStringExtra("topic_id"));
            } else if (c.type == 4) {
                assertEquals(PhoneCallActivity.class.getName(), cls);
            } else {
                assertEquals(ExpertSearchActivity.class.getName(), cls);
                assertEquals(c.id, it.getIntExtra(ExpertSearchActivity.Companion.getEXTRA_CATEGORY(), -1));
            }
        }

        // a course opens its H5 page
        head.rvCourse.measure(0, 0);
        // Laid out the same way so the first course item exists to be clicked.
        head.rvCourse.layout(0, 0, 1080, 300);
        head.rvCourse.getChildAt(0).performClick();
        H5Params course = (H5Params) next(a).getSerializableExtra("h5_params");
        // The course page URL is the fixed course address followed by the first server course's
        // id.
        assertEquals("https://h2.psyconsult.example/course/" + server.home.courses.get(0).id, course.getUrl());

        // the ticker opens the expert's studio
        LinearLayout shown = (LinearLayout) head.ltv.getChildAt(head.ltv.getChildCount() - 1);
        // The last child of the ticker is the item it shows now.
        shown.performClick();
        assertEquals(NewH5Activity.class.getName(), target(a));
    }

    @Test
    public void searchBoxFindsExpertsByAHotWordOrATypedOne() throws Exception {
        HomePagerFragment home = openHome();
        home.home_tv.performClick();
        // Clicking the search box starts the expert search; open builds that screen from the very
        // intent.
        ViewGroup page = open(next(home.getActivity()));
        // Every hot word stored by the home tab must appear somewhere on the search screen.
        for (Keyworks k : ConsultantDataManager.INSTANCE.getRam().getHotSearch()) assertNotNull(k.keyword, find(page, k.keyword));
        find(page, "搜索").performClick();
        // Searching with an empty box only shows this toast.
        assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());
        find(page, "失眠").performClick();
        waitFor(() -> find(page, "李老师") != null);
        // The hot word search lists 李老师 and leaves 王老师 out.
        assertNull(find(page, "王老师"));
        ((EditText) page.getChildAt(0)).setText("王");
        find(page, "搜索").performClick();
        // A typed search for "王" replaces the results: 王老师 shows and 李老师 is gone.
        waitFor(() -> find(page, "王老师") != null && find(page, "李老师") == null);
        // the expert opens as the online experts of the home tab do: a chat, which offers the full app
        find(page, "王老师").performClick();
        // Clicking an expert shows a dialog, not a new screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCategoryAndMoreListTheirExperts() throws Exception {
        HomePagerFragment home = openHome();
        HomePagerHeadView head = home.headView;
        head.rv_ask_category.measure(0, 0);
        // Laid out so the category items exist; the loop clicks the item holding 恋爱情感.
        head.rv_ask_category.layout(0, 0, 1080, 2000);
        for (int i = 0; i < head.rv_ask_category.getChildCount(); i++)
            if (find(head.rv_ask_category.getChildAt(i), "恋爱情感") != null) head.rv_ask_category.getChildAt(i).performClick();
        // The category click starts the expert search for that category.
        ViewGroup love = open(next(home.getActivity()));
        waitFor(() -> find(love, "王老师") != null);
        // That category lists 王老师 but not 李老师.
        assertNull(find(love, "李老师"));
        head.findViewById(R.id.tv_more_article).performClick();
        ViewGroup all = open(next(home.getActivity()));
        // "More" lists all three experts, so it is unfiltered.
        waitFor(() -> find(all, "王老师") != null && find(all, "李老师") != null && find(all, "林老师") != null);
    }

    @Test
    public void hotlineDialogCallsTheGlobalNumberAndTheTipShowsTheNotice() throws Exception {
        // Parses the server's global info JSON and installs it before the home tab opens, so the
        // tip and hotline dialog read it; restore puts the old value back.
        GlobalInfo info = new Gson().fromJson(server.state().globalInfo, GlobalInfo.class);
        YdlCommonOut.INSTANCE.setGlobalInfo(info);
        HomePagerFragment home = openHome();
        Activity a = home.getActivity();
        TipView tip = home.getRootView().findViewById(R.id.tip_view);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The tip text is the notice text of the installed global info.
        assertEquals(info.info.notice_text, ((TextView) tip.findViewById(R.id.tvTip)).getText().toString());

        home.home_center.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog message is the tel and the work time separated by a newline.
        assertEquals(info.info.tel + "\n" + info.info.work_time, ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling closes the dialog and starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());

        // With CALL_PHONE granted, confirming must start the call itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.home_center.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Intent call = next(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call URI is "tel:" followed by the global tel.
        assertEquals("tel:" + info.info.tel, call.getData().toString());
    }

    @Test
    public void theNoticeOpensItsPageAndItsCloseButtonFadesItOut() throws Exception {
        GlobalInfo info = new Gson().fromJson(server.state().globalInfo, GlobalInfo.class);
        YdlCommonOut.INSTANCE.setGlobalInfo(info);
        HomePagerFragment home = openHome();
        TipView tip = home.getRootView().findViewById(R.id.tip_view);
        tip.performClick();
        // Clicking the tip opens the notice URL in an H5 page.
        H5Params notice = (H5Params) next(home.getActivity()).getSerializableExtra("h5_params");
        assertEquals(info.info.notice_url, notice.getUrl());
        tip.findViewById(R.id.btnClose).performClick();
        // The clock is paused, so it is advanced 500 ms to let the fade run before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, tip.getVisibility());
    }
}
