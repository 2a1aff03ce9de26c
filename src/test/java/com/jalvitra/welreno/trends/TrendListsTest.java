/*
 * Hosts the trend list fragments in a bare FragmentActivity and drives them against trends seeded
 * on the server object. TrendListInFragment shows a topic's newest or hottest list, and
 * LatestRFragment shows the newest feed. Each test seeds trends, attaches a fragment through host
 * and waits for rows. It then refreshes, loads more, likes and opens a trend, checking both the
 * adapter data and the server's records. Views are read only after row and settle idle the main
 * looper, because scrolling and binding run through it.
 */
package com.jalvitra.welreno.Trends;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.Trends.activity.TrendsInfoActivity;
import com.jalvitra.welreno.Trends.adapter.RecommendTrendAdapter;
import com.jalvitra.welreno.Trends.adapter.TrendAdapter;
import com.jalvitra.welreno.Trends.model.RecommendedTrend;
import com.welreno.user.LoginUtils;
import com.welreno.user.ui.ChooseLoginWayActivity;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.server.BackendServer;
import stubs.server.TrendsRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's topic/member trend list (TrendListInFragment) and newest feed (LatestRFragment), hosted
 * in a plain activity, on the stand-in's trends.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendListsTest extends AppTestBase {

    /**
     * Set on each call to host, so a test that hosts twice keeps only the newer activity.
     * Started-activity checks read from it.
     */
    private FragmentActivity activity;

    @After
    public void signOut() {
        // Clears the local login after every test so later tests start signed out unless they sign
        // in.
        LoginUtils.logoutClearLocal();
    }

    /** Trends 1..n of a topic by a seeded user, trend n the newest. */
    private static TrendsRoutes.Trend[] seed(String topic, int n) {
        // Index 0 is left null so that out[i] is trend i. Trend i is stamped i seconds after a
        // point one hour ago, so trend n is the newest and every seeded trend is older than one
        // added with the current time.
        TrendsRoutes.Trend[] out = new TrendsRoutes.Trend[n + 1];
        long now = System.currentTimeMillis() - 3600_000L;
        for (int i = 1; i <= n; i++) out[i] = server.trends.addTrend("9001", topic, "标题" + i, "内容" + i, false, now + i * 1000L);
        return out;
    }

    private RecyclerView host(Fragment f, int list) {
        // commitNow attaches the fragment synchronously, so its view exists when the list is
        // looked up.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f.getView().findViewById(list);
    }

    private static void settle() {
        // Advances the main looper clock by 1.6 seconds, running any posted work that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolling first makes the list bind the row; an unbound position would give a null view
        // holder here.
        rv.scrollToPosition(position);
        settle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<RecommendedTrend> rows(RecyclerView rv) {
        // Reads the adapter's own data list, footer rows included, rather than what is on screen.
        return ((RecommendTrendAdapter) rv.getAdapter()).getmDatas();
    }

    @Test
    public void aTopicListLoadsRefreshesLoadsMoreLikesAndOpensATrend() throws Exception {
        BackendServer.User me = signIn("13900008101");
        seed("801", 22);
        RecyclerView rv = host(TrendListInFragment.newInstance("1", "801", "default", "0"), R.id.recommend_dynamic_rcv);
        // With 22 seeded trends, the first page holds 20 of them newest first plus a footer row,
        // giving 21. The footer's load_more_type starts as start.
        waitFor(() -> rows(rv).size() == 21);
        assertEquals("内容22", rows(rv).get(0).getTrend_content());
        assertEquals("start", rows(rv).get(20).getLoad_more_type());

        // refresh (the host's message for tab 1): a trend posted meanwhile comes first
        TrendsRoutes.Trend fresh = server.trends.addTrend("9001", "801", "新的", "刚发的", false, System.currentTimeMillis());
        TrendListInFragment f = (TrendListInFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The refresh is triggered by posting message 32101 with the topic id to the fragment's
        // handler. The list is replaced, so the count stays 21 with the fresh trend on top.
        f.mHandler.sendMessage(Message.obtain(null, 32101, "801"));
        waitFor(() -> rows(rv).size() == 21 && "刚发的".equals(rows(rv).get(0).getTrend_content()));

        // load more: the footer asks for page 2
        row(rv, 20).performClick();
        // The fresh trend pushed one more trend onto page 2, so it brings three: 23 trends plus
        // the footer make 24. Trend 1 is last at index 22, and the footer turns to end.
        waitFor(() -> rows(rv).size() == 24);
        assertEquals("内容1", rows(rv).get(22).getTrend_content());
        assertEquals("end", rows(rv).get(23).getLoad_more_type());

        // zan, twice: liked then unliked, on the stand-in and in the row
        View first = row(rv, 0);
        first.findViewById(R.id.trend_zan_iv).performClick();
        // is_zan reads 1 after a like and 2 after an unlike. The server's zans set and the row's
        // count follow each change.
        waitFor(() -> fresh.zans.contains(me.uid) && "1".equals(rows(rv).get(0).getIs_zan()));
        assertEquals("温暖 1", text(first, R.id.zannum_tv));
        first.findViewById(R.id.trend_zan_iv).performClick();
        waitFor(() -> !fresh.zans.contains(me.uid) && "2".equals(rows(rv).get(0).getIs_zan()));
        assertEquals("0", rows(rv).get(0).getZan_num());

        // open a trend
        first.performClick();
        // Tapping the row opens TrendsInfoActivity with the trend id and jump_source topic_detail.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrendsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(fresh.id), next.getStringExtra("trend_id"));
        assertEquals("topic_detail", next.getStringExtra("jump_source"));
    }

    @Test
    public void aTopicsNewestAndHottestListsEachLoadMoreOfTheirOwnTab() throws Exception {
        signIn("13900008106");
        TrendsRoutes.Trend[] t = seed("806", 22);
        // Trend 1, the oldest, gets a like, and the hottest list (tab 2) puts it first. The newest
        // list (tab 1) leaves trends 2 and 1 for page 2, so loading more there gives 22 trends
        // plus a footer, 23 rows. Both fragments share one activity.
        t[1].zans.add("9001");
        RecyclerView newest = host(TrendListInFragment.newInstance("1", "806", "default", "0"), R.id.recommend_dynamic_rcv);
        TrendListInFragment hot = TrendListInFragment.newInstance("2", "806", "default", "0");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        RecyclerView hottest = hot.getView().findViewById(R.id.recommend_dynamic_rcv);
        waitFor(() -> rows(newest).size() == 21 && rows(hottest).size() == 21);
        assertEquals("内容1", rows(hottest).get(0).getTrend_content());

        row(newest, 20).performClick();
        waitFor(() -> rows(newest).size() == 23);
        assertEquals("内容2", rows(newest).get(20).getTrend_content());
    }

    @Test
    public void theNewestFeedLoadsRefreshesLoadsMoreLikesAndOpensATrend() throws Exception {
        BackendServer.User me = signIn("13900008102");
        TrendsRoutes.Trend[] t = seed("802", 22);
        // Trend 3 is marked top. The feed therefore shows a topics row at 0, the pinned trend at
        // 1, and 20 trends from position 2 newest first, for 22 items.
        t[3].isTop = 1;
        RecyclerView rv = host(LatestRFragment.newInstance("1", "802", "default", "0"), R.id.trend_last_rcv);
        // the topics row, the pinned row, 20 trends
        waitFor(() -> { settle(); return rv.getAdapter().getItemCount() == 22; });
        assertEquals(TrendAdapter.TYPE_TREND_TOP, rv.getAdapter().getItemViewType(1));
        assertEquals("标题22", text(row(rv, 2), R.id.trend_title_tv));

        // refresh: a trend posted meanwhile comes first
        TrendsRoutes.Trend fresh = server.trends.addTrend("9001", "802", "新的", "刚发的", false, System.currentTimeMillis());
        ((LatestRFragment) activity.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        // onRefresh is called directly; the count stays 22, with the fresh trend at position 2.
        waitFor(() -> { settle(); return rv.getAdapter().getItemCount() == 22 && "新的".equals(text(row(rv, 2), R.id.trend_title_tv)); });

        // load more: scrolled to the end, the rest and an end footer
        rv.scrollToPosition(21);
        // Scrolling to the last item and nudging by 10 pixels triggers the load more. With 23
        // trends in the list, 26 items means 3 more trends plus an end footer at 25, with trend 1
        // at 24.
        rv.smoothScrollBy(0, 10);
        waitFor(() -> { settle(); return rv.getAdapter().getItemCount() == 26; });
        assertEquals(TrendAdapter.TYPE_TREND_MORE, rv.getAdapter().getItemViewType(25));
        assertEquals("标题1", text(row(rv, 24), R.id.trend_title_tv));

        // zan
        View first = row(rv, 2);
        first.findViewById(R.id.trend_zan_iv).performClick();
        waitFor(() -> fresh.zans.contains(me.uid));
        assertEquals("温暖 1", text(first, R.id.zannum_tv));

        // open a trend
        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrendsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(fresh.id), next.getStringExtra("trend_id"));
        assertEquals("trend_new", next.getStringExtra("jump_source"));
    }

    @Test
    public void aRefreshAfterAFailedLoadMoreFetchesTheFeedAgain() throws Exception {
        signIn("13900008105");
        seed("805", 22);
        RecyclerView rv = host(LatestRFragment.newInstance("1", "805", "default", "0"), R.id.trend_last_rcv);
        waitFor(() -> { settle(); return rv.getAdapter().getItemCount() == 22; });
        // Binding port 0 and then closing the socket yields a local port that nothing listens on.
        // Pointing server.url at it makes the load-more request fail with the network error toast.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("server.url", "http://127.0.0.1:" + closed.getLocalPort() + "/v3/");
        }
        try {
            rv.scrollToPosition(21);
            rv.smoothScrollBy(0, 10);
            waitFor(() -> { settle(); return "网络出了点小状况，请检查下网络".equals(ShadowToast.getTextOfLatestToast()); });
        } finally {
            // The finally block restores the real server URL even if the wait fails, so the
            // refresh and later tests reach the server again.
            System.setProperty("server.url", server.url());
        }
        // After the failed load, a refresh still fetches the feed anew and shows the newly added
        // trend at position 2.
        server.trends.addTrend("9001", "805", "新的", "刚发的", false, System.currentTimeMillis());
        ((LatestRFragment) activity.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        waitFor(() -> { settle(); return "新的".equals(text(row(rv, 2), R.id.trend_title_tv)); });
    }

    @Test
    public void theFeedsAdRowOpensTheAdsPage() throws Exception {
        // Runs with no sign-in. The test waits for at least one row past TrendsRoutes.AD_AT before
        // checking that the row there has the ad view type. Its text is the title of ads entry 1,
        // and tapping it opens NewH5Activity on the server's files/ad_1.html.
        RecyclerView rv = host(TrendListInFragment.newInstance("1", "0", "default", "0"), R.id.recommend_dynamic_rcv);
        int at = TrendsRoutes.AD_AT;
        waitFor(() -> rows(rv).size() > at + 1);
        assertEquals(RecommendTrendAdapter.TYPE_TWO, rv.getAdapter().getItemViewType(at));
        View ad = row(rv, at);
        assertEquals(server.trends.ads.get(1).title, text(ad, R.id.trend_ad_tv));
        ad.findViewById(R.id.trend_ad_rel).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "files/ad_1.html", ((H5Params) page.getSerializableExtra("h5_params")).getUrl());
    }

    @Test
    public void anEmptyTopicShowsTheNoDataViewAndALoggedOutZanOpensTheLogin() throws Exception {
        // Logged out, topic 803 has no trends, so the no-data view in the list's parent is shown
        // and the list is hidden.
        LoginUtils.logoutClearLocal();
        RecyclerView empty = host(TrendListInFragment.newInstance("1", "803", "default", "0"), R.id.recommend_dynamic_rcv);
        View noData = ((View) empty.getParent()).findViewById(R.id.trend_no_data_rel);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.getVisibility());

        // A second host lists topic 804's single trend plus its footer, giving 2 rows. Liking that
        // trend while logged out opens the login chooser and leaves the trend with no likes on the
        // server.
        TrendsRoutes.Trend[] t = seed("804", 1);
        RecyclerView rv = host(TrendListInFragment.newInstance("1", "804", "default", "0"), R.id.recommend_dynamic_rcv);
        waitFor(() -> rows(rv).size() == 2);
        row(rv, 0).findViewById(R.id.trend_zan_iv).performClick();
        assertEquals(ChooseLoginWayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, t[1].zans.size());
    }
}
