/*
 * Robolectric tests for the listener tab screens (PhoneCallNewActivity and NewPhoneCallActivity)
 * and for PhoneCallListFragment on its own. Category tabs load from the BackendServer, and each
 * tab's list pages through its category's listeners, 10 a page. settle advances main-looper time
 * so the pager lays out its pages while replies arrive. Other tests cover recreation, leaving
 * before replies arrive, offline and server-error retry, and the back action from the splash.
 * Offline and error cases switch the "server.url" system property and restore it in finally.
 */
package com.jalvitra.welreno.phonecall;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.activity.MainActivity;
import com.jalvitra.welreno.activity.NewPhoneCallActivity;
import com.jalvitra.welreno.activity.PhoneCallNewActivity;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.fragment.PhoneCallListFragment;
import com.jalvitra.welreno.redpacket.MyRedPacketActivity;
import com.jalvitra.welreno.view.SlidingTabLayout;
import com.welreno.user.LoginUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The listeners one can call, in category tabs (PhoneCallNewActivity hosting PhoneCallFragment,
 * and NewPhoneCallActivity): each tab's list pages its category's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallListenersTest extends AppTestBase {

    /** ButterKnife's click debouncer re-arms on the main looper, which a test before may have dropped. */
    @After
    public void signOut() {
        // Local login state is cleared so the next test starts signed out.
        LoginUtils.logoutClearLocal();
    }

    private static ListView listOf(PhoneCallListFragment f) {
        return f.getView().findViewById(R.id.lv_worry);
    }

    /** Rows of a tab's list (the load-more footer is not one). */
    private static int rows(PhoneCallListFragment f) {
        ListView list = listOf(f);
        // Only the footer is subtracted here, unlike the activity test, which also subtracts
        // headers.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Lets the pager lay out its pages (frames are timed) and the requests answer. */
    private static void settle(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each poll advances the main looper 20 ms so that timed frames and pager layout run
        // between checks of the condition.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void theTabsListTheCategoriesListenersAndLoadMoreAndTheCouponOpensRedPackets() throws Exception {
        BackendServer.User u = signIn("13790000021");
        synchronized (server.state()) {
            server.im.coupons.put(u.uid, new BigDecimal("8"));
        }
        PhoneCallNewActivity a = Robolectric.buildActivity(PhoneCallNewActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.vp_content);
        // The tab count and the coupon row both depend on replies, so both are awaited.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4
                && a.findViewById(R.id.ll_coupon).getVisibility() == View.VISIBLE);
        SlidingTabLayout tabs = a.findViewById(R.id.stl_tab);
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("职场", tabs.getTabAt(3).getText().toString());

        // "all": 24 listeners, 10 a page
        PhoneCallListFragment all = (PhoneCallListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        settle(() -> all.getView() != null && rows(all) == 10);
        all.onLoadMore((LoadMoreListViewContainer) all.getView().findViewById(R.id.load_more_list_view_container));
        // The 24 listeners of the first tab arrive 10, then 20, then 24 on the third page.
        waitFor(() -> rows(all) == 20);
        all.onLoadMore((LoadMoreListViewContainer) all.getView().findViewById(R.id.load_more_list_view_container));
        waitFor(() -> rows(all) == 24);

        // a category's tab lists only its listeners
        tabs.getTabAt(2).performClick();
        // Clicking a tab has to move the pager to that page.
        assertEquals(2, pager.getCurrentItem());
        PhoneCallListFragment family = (PhoneCallListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        // The category on tab 2 has 8 listeners, fewer than a page, so one load fills it.
        settle(() -> family.getView() != null && rows(family) == 8);
        assertEquals("擅长家庭困扰的倾听", ((ResponseStruct.CallListener) listOf(family).getAdapter().getItem(0)).intro);

        a.findViewById(R.id.ll_coupon).performClick();
        assertEquals(MyRedPacketActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Opening red packets from the coupon row also hides the row.
        assertEquals(View.GONE, a.findViewById(R.id.ll_coupon).getVisibility());
    }

    @Test
    public void aRecreatedScreenHostsTheListOnce() throws Exception {
        ActivityController<PhoneCallNewActivity> controller = Robolectric.buildActivity(PhoneCallNewActivity.class).setup();
        // recreate destroys the activity and builds it again. The container must then hold exactly
        // one child, not a second copy of the list.
        controller.recreate();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.lin_content)).getChildCount());
    }

    @Test
    public void aRefreshAfterTheLastPageLetsLoadMoreGoOn() throws Exception {
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // The fragment is hosted in a bare FragmentActivity. Tag id 0 gets the same 24 listeners
        // as the first tab.
        PhoneCallListFragment all = new PhoneCallListFragment().setTagId(0);
        // commitNow attaches the fragment at once, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, all).commitNow();
        LoadMoreListViewContainer more = all.getView().findViewById(R.id.load_more_list_view_container);
        waitFor(() -> rows(all) == 10);
        all.onLoadMore(more);
        waitFor(() -> rows(all) == 20);
        all.onLoadMore(more);
        waitFor(() -> rows(all) == 24);

        // A refresh after the last page must reset paging, so the next load brings page two (20
        // rows) again.
        all.onRefreshBegin(all.getView().findViewById(R.id.store_house_ptr_frame));
        waitFor(() -> rows(all) == 10);
        all.onLoadMore(more);
        waitFor(() -> rows(all) == 20);
    }

    @Test
    public void leavingBeforeTheRepliesComeEndsWithoutACrash() throws Exception {
        // as on a phone, an exception nothing catches on the main thread ends the app
        Throwable[] crash = new Throwable[1];
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        // A crash on the main thread reaches this handler instead of ending the run. The old
        // handler is restored in finally.
        main.setUncaughtExceptionHandler((th, e) -> crash[0] = e);
        try {
            // the stand-in holds its replies while the screen opens and is left
            synchronized (server.state()) {
                // Holding the server's state lock keeps its handlers waiting, so the replies come
                // only after the screen is destroyed.
                Robolectric.buildActivity(PhoneCallNewActivity.class).setup().pause().stop().destroy();
            }
            // Twenty rounds of 50 ms let the held replies arrive and their posted callbacks run on
            // the main looper.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(null, crash[0]);
        } finally {
            main.setUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void offlineWithNoCachedTabsTheRetryRowShowsAndLoadsThem() throws Exception {
        String offline;
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            offline = "http://127.0.0.1:" + closed.getLocalPort() + "/v3/";
        }
        try {
            System.setProperty("server.url", offline);
            PhoneCallNewActivity a = Robolectric.buildActivity(PhoneCallNewActivity.class).setup().get();
            View retry = a.findViewById(R.id.ll_reflesh);
            // Offline with nothing cached, the error toast appears and the pager stays without an
            // adapter.
            waitFor(() -> "网络出现异常!请检查网络状态".equals(ShadowToast.getTextOfLatestToast()));
            ViewPager pager = a.findViewById(R.id.vp_content);
            assertEquals(null, pager.getAdapter());
            assertEquals(View.VISIBLE, retry.getVisibility());
            System.setProperty("server.url", server.url());
            // With the real URL back, the retry row loads the four tabs and hides itself.
            retry.performClick();
            waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
            assertEquals(View.GONE, retry.getVisibility());
        } finally {
            System.setProperty("server.url", server.url());
        }
    }

    @Test
    public void aServerErrorShowsItsMessageAndTheRetryRowWhichThenLoadsTheTabs() throws Exception {
        // a second stand-in whose categories fail with code 1
        BackendServer failing = BackendServer.start();
        // The route answers with a failure of code 1. The assert below expects that failure's
        // message to become the toast.
        failing.route("listen/new-call-list", r -> { throw new BackendServer.Fail(1, "服务繁忙"); });
        try {
            System.setProperty("server.url", failing.url());
            NewPhoneCallActivity a = Robolectric.buildActivity(NewPhoneCallActivity.class).setup().get();
            waitFor(() -> a.findViewById(R.id.ll_reflesh).getVisibility() == View.VISIBLE);
            assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
            System.setProperty("server.url", server.url());
            a.findViewById(R.id.ll_reflesh).performClick();
            ViewPager pager = a.findViewById(R.id.vp_content);
            waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
            assertEquals(View.GONE, a.findViewById(R.id.ll_reflesh).getVisibility());
        } finally {
            System.setProperty("server.url", server.url());
            // The second server is stopped even on failure, so it does not outlive the test.
            failing.stop();
        }
    }

    @Test
    public void fromTheSplashTheBackTextReturnsToTheMainScreen() throws Exception {
        // isSplash marks a launch from the splash, and tagId 1 selects the second tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPhoneCallActivity.class)
                .putExtra("isSplash", true).putExtra("tagId", 1);
        NewPhoneCallActivity a = Robolectric.buildActivity(NewPhoneCallActivity.class, intent).setup().get();
        ViewPager pager = a.findViewById(R.id.vp_content);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertEquals(1, pager.getCurrentItem());
        com.welreno.ydlcommon.view.TitleBar title = a.findViewById(R.id.tb_title);
        // From the splash, back must start MainActivity and finish this screen.
        title.findViewById(R.id.title_bar_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, a.isFinishing());
    }
}
