/*
 * Tests the topic screens against the test server. The all-topics screen splits topics into a
 * followed list and a recommended list. Following a recommended topic moves it across, and a
 * followed row opens TopicDetailActivity. When a reload on return to the screen fails, both lists
 * end up empty. In the publish flow, the topic picked in SelecTopicActivity becomes the topic of
 * the posted trend. Rows load asynchronously, so each check waits with waitFor on the adapter
 * count and, before a row is read or clicked, on the number of attached child views as well.
 */
package com.jalvitra.welreno.Trends.Topic;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.Trends.PublishTrend.SelecTopicActivity;
import com.jalvitra.welreno.Trends.activity.MyTrendsActivity;
import com.welreno.dynamic.publishTrend.PublishTrendActivity;
import com.welreno.dynamic.topic.topicDetail.TopicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;
import stubs.server.TrendsRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest extends AppTestBase {

    /**
     * Returns -1 while no adapter is set, so a wait for any real count, zero included, cannot pass
     * before the list is wired up.
     */
    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /**
     * Reads the title TextView of an attached child view. It only works for rows that have been
     * laid out, which is why the waits also check getChildCount.
     */
    private static String title(RecyclerView rv, int row) {
        return ((TextView) rv.getChildAt(row).findViewById(R.id.select_topic_title_tv)).getText().toString();
    }

    @Test
    public void allTopicsListsFollowedAndRecommendedFollowsOneAndOpensATopic() throws Exception {
        BackendServer.User me = signIn("13900008001");
        TrendsRoutes trends = server.trends;
        // Following topic "3" before the screen opens puts it in the followed list. The expected
        // split is then 1 followed and 2 recommended.
        trends.topics.get("3").followers.add(me.uid);

        AllTopicActivity activity = Robolectric.buildActivity(AllTopicActivity.class).setup().get();
        RecyclerView focused = activity.findViewById(R.id.all_topic_focus_rcv);
        RecyclerView recommended = activity.findViewById(R.id.all_topic_recommend_rcv);
        // Both the adapter count and the attached child count are needed: title() and
        // performClick() act on child views, not on adapter items.
        waitFor(() -> count(focused) == 1 && count(recommended) == 2 && recommended.getChildCount() == 2);
        assertEquals("心情", title(focused, 0));
        assertEquals("情感", title(recommended, 0));

        // Taps the follow button on the first recommended row, which the assertion after the wait
        // shows is topic "1". The lists reload, so followed goes from 1 to 2 and recommended from
        // 2 to 1.
        recommended.getChildAt(0).findViewById(R.id.select_topic_focus_tv).performClick();
        waitFor(() -> count(focused) == 2 && count(recommended) == 1);
        assertTrue(trends.topics.get("1").followers.contains(me.uid));

        // After the reload the first followed row is still topic "3", which is carried to the
        // detail screen as the "topic_id" extra.
        focused.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("topic_id"));
    }

    @Test
    public void aReloadThatFailsOnReturnLeavesNoRowOfTheEmptiedLists() throws Exception {
        signIn("13900008003");
        ActivityController<AllTopicActivity> screen = Robolectric.buildActivity(AllTopicActivity.class).setup();
        RecyclerView recommended = screen.get().findViewById(R.id.all_topic_recommend_rcv);
        waitFor(() -> recommended.getChildCount() > 0);
        // Binding port 0 gets a free port, and closing the socket at the end of the try leaves
        // nothing listening on it, so every request to that URL fails to connect.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("server.url", "http://127.0.0.1:" + closed.getLocalPort() + "/v3/");
        }
        // The finally block restores "server.url", so later tests reach the real test server even
        // when a wait here times out.
        try {
            // pause() then resume() triggers the reload on return. The expected result is the
            // network-error toast and a recommended list with no rows, not the rows from before.
            screen.pause().resume();
            waitFor(() -> "网络出了点小状况，请检查下网络".equals(ShadowToast.getTextOfLatestToast()));
            waitFor(() -> recommended.getChildCount() == 0);
        } finally {
            System.setProperty("server.url", server.url());
        }
    }

    @Test
    public void aTopicPickedForAPostIsTheTopicItIsPublishedIn() throws Exception {
        signIn("13900008002");
        MyTrendsActivity trends = Robolectric.buildActivity(MyTrendsActivity.class).setup().get();
        // The add icon starts the publish screen. Its started intent is replayed into a real
        // PublishTrendActivity so that any extras carry over.
        trends.findViewById(R.id.recommend_trend_add_iv).performClick();
        Intent start = shadowOf(trends).getNextStartedActivity();
        PublishTrendActivity publish = Robolectric.buildActivity(PublishTrendActivity.class, start).setup().get();
        publish.findViewById(R.id.publish_trend_bottom_topic_tv).performClick();
        // The topic button must start the picker for a result; otherwise
        // getNextStartedActivityForResult would not find it.
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(SelecTopicActivity.class.getName(), pick.intent.getComponent().getClassName());

        SelecTopicActivity select = Robolectric.buildActivity(SelecTopicActivity.class, pick.intent).setup().get();
        RecyclerView recommended = select.findViewById(R.id.select_topic_recommend_rcv);
        // The picker shows three recommended topics, and row 1 is the one picked.
        waitFor(() -> count(recommended) == 3 && recommended.getChildCount() == 3);
        recommended.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Delivers the picker's result intent back as onActivityResult would. Passing the original
        // request intent lets the shadow match the request code.
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("职场", ((TextView) publish.findViewById(R.id.publish_trend_bottom_topic1_tv)).getText().toString());

        // The size is taken before publishing, so the wait can detect exactly one new trend.
        int before = server.trends.trends.size();
        ((EditText) publish.findViewById(R.id.publish_trend_content_editext)).setText("换了新部门");
        publish.findViewById(R.id.publish_trend_sure_tv).performClick();
        waitFor(() -> server.trends.trends.size() == before + 1);
        TrendsRoutes.Trend last = null;
        // The last trend in iteration order is taken as the newest, which holds only while the
        // server's trends map keeps insertion order.
        for (TrendsRoutes.Trend t : server.trends.trends.values()) last = t;
        // Picked row 1, shown as "职场", is topic id "2", so the published trend must carry "2".
        assertEquals("2", last.topicId);
    }
}
