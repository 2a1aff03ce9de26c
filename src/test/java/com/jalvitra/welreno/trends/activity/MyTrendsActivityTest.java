/*
 * Robolectric tests of the personal trends screen against a stub backend. Each test calls signIn,
 * seeds trends or comments on the server stub, and builds the activity. It then polls with waitFor
 * while advancing the main looper until the list's adapter holds the expected rows. The helpers
 * reach a page's RecyclerView through the ViewPager's FragmentPagerAdapter and read rows straight
 * from the adapter's data list, so assertions see exactly what the adapter binds, footer rows
 * included.
 */
package com.jalvitra.welreno.Trends.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.Trends.TrendListFragment;
import com.jalvitra.welreno.Trends.adapter.RecommendTrendAdapter;
import com.jalvitra.welreno.Trends.model.RecommendedTrend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import stubs.server.BackendServer;
import stubs.server.TrendsRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTrendsActivityTest extends AppTestBase {

    /** Runs the main looper past the list's delayed refresh. */
    private static void settle() {
        // Advancing the fake clock runs every main-looper task due within the next 1.6 s, delayed
        // ones included, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    /** Lets the list's first load and its delayed refresh both arrive. */
    private static void quiet() throws InterruptedException {
        // Real 100 ms sleeps alternate with looper advances, so replies that finish on other
        // threads get posted and then run; nine settles add up to 14.4 s of looper time against
        // about 0.8 s of wall time.
        for (int i = 0; i < 8; i++) {
            settle();
            Thread.sleep(100);
        }
        settle();
    }

    private static RecyclerView list(MyTrendsActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.viewpager_frag);
        // The fragment's view must already exist, so this is only called after setup(); if
        // getView() were null the next line would throw.
        TrendListFragment f = (TrendListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return f.getView().findViewById(R.id.recommend_dynamic_rcv);
    }

    private static List<RecommendedTrend> rows(RecyclerView rv) {
        return ((RecommendTrendAdapter) rv.getAdapter()).getmDatas();
    }

    /**
     * Settling first means each waitFor poll also runs pending callbacks; the count n includes any
     * footer row.
     */
    private static boolean loaded(RecyclerView rv, int n) {
        settle();
        return rv.getAdapter() != null && rows(rv) != null && rows(rv).size() == n;
    }

    @Test
    public void listsMyTrendsRefreshesAndLoadsTheNextPage() throws Exception {
        BackendServer.User me = signIn("13900007001");
        TrendsRoutes trends = server.trends;
        long now = System.currentTimeMillis();
        // Timestamps are a minute apart and grow with i, so 第12 is 8 minutes old and 第1 is 19
        // minutes old, which puts 第12 first in newest-first order.
        for (int i = 1; i <= 12; i++) trends.addTrend(me.uid, "3", "", "第" + i + "条心情记录", false, now - (20 - i) * 60_000L);
        // This other user's trend is newer than all of mine, yet the top row asserted below is
        // still 第12, so it must stay out of this list.
        trends.addTrend("9001", "3", "", "别人的动态", false, now);

        MyTrendsActivity activity = Robolectric.buildActivity(MyTrendsActivity.class).setup().get();
        RecyclerView rv = list(activity, 0);
        // The first page holds 10 trends (第12 down to 第3) and no footer row yet.
        waitFor(() -> loaded(rv, 10));
        // The delayed refresh has to land before the top row is checked, or the assertion could
        // pass on stale data.
        quiet();
        assertEquals("第12条心情记录", rows(rv).get(0).getTrend_content());

        // load more: scrolled to the end and settled
        rv.scrollToPosition(9);
        // The small smooth scroll makes the list scroll while it sits at its last row, which is
        // what starts the next-page request here.
        rv.smoothScrollBy(0, 10);
        // 13 rows are the 10 already shown, the 2 remaining trends and one footer.
        waitFor(() -> loaded(rv, 13));
        assertEquals("第1条心情记录", rows(rv).get(11).getTrend_content());
        // The footer is told apart by trend_type "load_more", and its load_more_type "end" marks
        // that no further page exists.
        assertEquals("load_more", rows(rv).get(12).getTrend_type());
        assertEquals("end", rows(rv).get(12).getLoad_more_type());

        // refresh: a trend posted meanwhile comes first
        trends.addTrend(me.uid, "1", "", "刚刚发的", false, System.currentTimeMillis());
        TrendListFragment f = (TrendListFragment) ((android.support.v4.app.FragmentPagerAdapter)
                ((ViewPager) activity.findViewById(R.id.viewpager_frag)).getAdapter()).getItem(0);
        // onRefresh is called directly instead of simulating a pull gesture.
        f.onRefresh();
        // Both checks are needed: a count of 10 shows the list was reset from 13, and the top row
        // shows the new trend arrived.
        waitFor(() -> loaded(rv, 10) && "刚刚发的".equals(rows(rv).get(0).getTrend_content()));

        // open a trend
        rv.scrollToPosition(0);
        // Laying out after the scroll makes sure row 0 has a view holder;
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the started intent instead of launching it, so its target class and
        // trend_id extra can be checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrendsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(rows(rv).get(0).getTrend_id(), next.getStringExtra("trend_id"));
    }

    @Test
    public void aShortListKeepsItsEndFooterAfterTheRefresh() throws Exception {
        BackendServer.User me = signIn("13900007004");
        long now = System.currentTimeMillis();
        // The three entries are 9, 8 and 7 minutes old, so 第3 comes first.
        for (int i = 1; i <= 3; i++) server.trends.addTrend(me.uid, "3", "", "第" + i + "篇日记", false, now - (10 - i) * 60_000L);

        MyTrendsActivity activity = Robolectric.buildActivity(MyTrendsActivity.class).setup().get();
        RecyclerView rv = list(activity, 0);
        // 4 rows are the 3 trends plus the end footer.
        waitFor(() -> loaded(rv, 4));
        // the delayed refresh loads page 1 again
        quiet();
        // Reloading page 1 must neither drop nor duplicate the footer, so the size stays 4.
        assertEquals(4, rows(rv).size());
        assertEquals("第3篇日记", rows(rv).get(0).getTrend_content());
        assertEquals("load_more", rows(rv).get(3).getTrend_type());
        assertEquals("end", rows(rv).get(3).getLoad_more_type());
    }

    @Test
    public void theSecondTabListsTheTrendsICommentedOnAndLikesThem() throws Exception {
        BackendServer.User me = signIn("13900007002");
        TrendsRoutes trends = server.trends;
        // Another uid owns the trend and only my comment ties it to me, which is what makes it
        // show on the second tab.
        TrendsRoutes.Trend t = trends.addTrend("9003", "2", "", "有人陪我聊聊吗", false, System.currentTimeMillis());
        trends.addComment(t, me.uid, "我在呢", null, System.currentTimeMillis());

        MyTrendsActivity activity = Robolectric.buildActivity(MyTrendsActivity.class).setup().get();
        // Clicking this header view switches to the second tab before its list is read.
        activity.findViewById(R.id.item_topic_detail_hot_tv).performClick();
        RecyclerView rv = list(activity, 1);
        quiet();
        waitFor(() -> {
            settle();
            // Row ids are strings, so the stub's numeric id is converted before comparing.
            return rv.getAdapter() != null && rows(rv) != null && !rows(rv).isEmpty()
                    && String.valueOf(t.id).equals(rows(rv).get(0).getTrend_id());
        });
        // A second quiet lets the delayed refresh finish, so the row view clicked below is bound
        // to the final data.
        quiet();

        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.trend_zan_iv).performClick();
        // The wait covers both the server's zan set and the row's is_zan flag, so neither side can
        // lag behind the assertions.
        waitFor(() -> t.zans.contains(me.uid) && "1".equals(rows(rv).get(0).getIs_zan()));
        assertEquals("1", rows(rv).get(0).getZan_num());
        // The label is the prefix "温暖 " followed by the zan count.
        assertEquals("温暖 1", ((TextView) row.findViewById(R.id.zannum_tv)).getText().toString());
    }

    @Test
    public void withNoTrendsTheEmptyNoticeShows() throws Exception {
        // This user has no trends, so the first page comes back empty.
        signIn("13900007003");
        MyTrendsActivity activity = Robolectric.buildActivity(MyTrendsActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager_frag);
        TrendListFragment f = (TrendListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        waitFor(() -> {
            settle();
            return f.getView().findViewById(R.id.trend_list_no_datas_rel).getVisibility() == View.VISIBLE;
        });
        // With the notice shown, the list itself must be GONE, not just empty.
        assertTrue(f.getView().findViewById(R.id.recommend_dynamic_rcv).getVisibility() == View.GONE);
    }
}
