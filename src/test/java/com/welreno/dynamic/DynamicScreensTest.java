/*
 * Smoke-checks four trends screens under Robolectric. Each screen is started from an explicit
 * intent carrying the extras it reads, and the assertions look at bound views, attached fragments
 * or the activity finishing. The detail screen gets an arbitrary trend id and must show one of its
 * two empty tips while hiding its content. The topic screen changes page when its hot tab is
 * tapped, and the member page hosts a trend list fragment. The reply screen finishes with a toast
 * when its bundle holds no comment id. Signing out after each test keeps login state from carrying
 * over.
 */
package com.welreno.dynamic;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.welreno.dynamic.activity.TrendsReplyInfoActivity;
import com.welreno.dynamic.members.MembersActivity;
import com.welreno.dynamic.topic.topicDetail.TopicDetailActivity;
import com.welreno.dynamic.trendList.TrendListInFragment;
import com.welreno.dynamic.trendsDetail.TrendsDetailActivity;
import com.welreno.user.LoginUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The trends module's screens open with their layouts bound and react to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicScreensTest extends AppTestBase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @After
    public void signOut() {
        LoginUtils.logoutClearLocal();
    }

    @Test
    public void trendDetailOpensAndShowsWhyATrendCannotBeShown() throws Exception {
        Intent intent = new Intent(app(), TrendsDetailActivity.class).putExtra("trend_id", 987654);
        TrendsDetailActivity activity = Robolectric.buildActivity(TrendsDetailActivity.class, intent).setup().get();
        View loadError = activity.findViewById(R.id.lin_nullTip);
        View notExist = activity.findViewById(R.id.rela_nullTip);
        // Either tip passes, a load failure or a missing trend, depending on what the backend
        // answers for this id.
        waitFor(() -> loadError.getVisibility() == View.VISIBLE || notExist.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.lin_content).getVisibility());
    }

    @Test
    public void topicDetailSwitchesBetweenNewestAndHottest() {
        // Opens topic "3". No wait is needed, because only tab switching is checked, not loaded
        // content.
        Intent intent = TopicDetailActivity.newIntent(app(), false, "3");
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.topic_detail_vp);
        assertEquals(0, pager.getCurrentItem());
        // Tapping the hot tab moves the pager from page 0 to page 1 and colors its label
        // google_green.
        activity.findViewById(R.id.item_topic_detail_hot_rel).performClick();
        assertEquals(1, pager.getCurrentItem());
        int green = activity.getResources().getColor(R.color.google_green);
        assertEquals(green, ((TextView) activity.findViewById(R.id.item_topic_detail_hot_tv)).getCurrentTextColor());
        // Assumes the first added fragment is the list of the first page.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof TrendListInFragment);
    }

    @Test
    public void memberPageListsTheMembersTrends() {
        MembersActivity activity = Robolectric.buildActivity(MembersActivity.class,
                new Intent(app(), MembersActivity.class).putExtra("user_id", "12")).setup().get();
        // The member's trends come from a TrendListInFragment placed in members_trends_container,
        // whose view holds recommend_dynamic_rcv.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.members_trends_container) instanceof TrendListInFragment);
        assertNotNull(activity.findViewById(R.id.recommend_dynamic_rcv));
    }

    @Test
    public void replyInfoWithoutACommentCloses() {
        // An empty bundle gives no reply_id. The screen toasts and finishes already during setup.
        Intent intent = new Intent(app(), TrendsReplyInfoActivity.class).putExtra("bundle", new Bundle());
        TrendsReplyInfoActivity activity = Robolectric.buildActivity(TrendsReplyInfoActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.showedToast("评论id错误"));
    }

}
