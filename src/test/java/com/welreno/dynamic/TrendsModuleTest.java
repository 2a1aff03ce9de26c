/*
 * Runs the trends screens end to end against the backend's trends routes. Each test seeds trends,
 * comments, thanks or ads through TrendsRoutes, opens a screen from an intent, and drives it with
 * clicks and text. It then checks both the views and the state the backend recorded. Backend
 * answers arrive asynchronously, so every wait goes through settle(), which advances the main
 * looper's clock in 250 ms steps and sleeps briefly between tries. RecyclerView helpers lay a list
 * out before reading its holders, and ListView helpers leave out headers and footers. Backend
 * state outlives each test, so assertions compare against counts read just before the action.
 */
package com.welreno.dynamic;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.activity.MainActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.welreno.dynamic.activity.TrendsReplyInfoActivity;
import com.welreno.dynamic.publishTrend.PublishTrendActivity;
import com.welreno.dynamic.thank.ThankActivity;
import com.welreno.dynamic.topic.topicDetail.TopicDetailActivity;
import com.welreno.dynamic.trendList.TrendListInFragment;
import com.welreno.dynamic.trendList.TrendsListFragment;
import com.welreno.dynamic.trendsDetail.TrendsDetailActivity;
import com.welreno.dynamic.trendsHome.TrendsHomeFragment;
import com.welreno.router.RouterManager;
import com.welreno.user.LoginUtils;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;
import com.welreno.ydlcommon.pay.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;
import stubs.server.TrendsRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trends module's screens, each used through to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendsModuleTest extends AppTestBase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The backend's trends routes, shared by every test in the process.
     */
    private static TrendsRoutes trends() {
        return server.trends;
    }

    @After
    public void signOut() {
        // Clears the local login so the next test starts signed out.
        LoginUtils.logoutClearLocal();
    }

    @Test
    public void theFeedsAdOpensItsPageAndIsCountedAndTheDetailPagesThroughTheAds() throws Exception {
        // Opens MainActivity on tab 1 with the trend tab set to "new", so the newest list is
        // shown.
        Intent intent = new Intent(app(), MainActivity.class).putExtra(MainActivity.SELECT_TAB, 1).putExtra(MainActivity.TREND_TAB, "new");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView newest = list(main.findViewById(R.id.vp_content), 0);
        // The ad row sits AD_AT rows into the trend entries, after the list's two header rows.
        int at = 2 + TrendsRoutes.AD_AT;
        // ads.get(1) is the ad that the feed is expected to place at that row.
        TrendsRoutes.Ad ad = trends().ads.get(1);
        // Waits until a row exists past the ad's position, so the ad row has been bound by then.
        settle(() -> newest.getAdapter().getItemCount() > at + 1);
        assertEquals(ad.title, rowText(newest, at, R.id.trend_item_title_tv));
        // Reads the click count just before tapping, since other tests may already have counted
        // clicks on this ad.
        int clicks = trends().adClicks.getOrDefault(ad.id, 0);
        row(newest, at).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(NewH5Activity.class.getName(), page.getComponent().getClassName());
        // The ad's target URL travels in the serializable H5Params extra "h5_params".
        assertEquals(ad.url, ((H5Params) page.getSerializableExtra("h5_params")).getUrl());
        // The click is reported to the backend asynchronously, so the new count is awaited rather
        // than asserted at once.
        settle(() -> trends().adClicks.getOrDefault(ad.id, 0) == clicks + 1);

        // A fresh trend gives the detail screen something to load, and its ad pager should then
        // hold one page per backend ad.
        TrendsRoutes.Trend trend = trends().addTrend("9003", "3", "", "今天天气很好。", false, System.currentTimeMillis());
        TrendsDetailActivity detail = Robolectric.buildActivity(TrendsDetailActivity.class,
                new Intent(app(), TrendsDetailActivity.class).putExtra("trend_id", trend.id)).setup().get();
        ViewPager ads = detail.findViewById(R.id.vp_ads);
        // Waits for three things: an adapter is set, it has one page per ad, and at least one page
        // view exists to click.
        settle(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == trends().ads.size() && ads.getChildCount() > 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_ads).getVisibility());
        ads.getChildAt(0).performClick();
        Intent adPage = shadowOf(detail).getNextStartedActivity();
        assertEquals(ad.url, ((H5Params) adPage.getSerializableExtra("h5_params")).getUrl());
    }

    @Test
    public void trendsTabLoadsNewAndHotRefreshesLoadsMoreAndOpensADetail() throws Exception {
        // 40 days back is 40 × 24 × 3,600,000 ms = 3,456,000,000 ms. The long literal keeps the
        // product from overflowing int.
        long old = System.currentTimeMillis() - 40L * 24 * 3600_000;
        // 24 old trends are more than the first page of 20, so load-more later has a next page to
        // fetch.
        for (int i = 0; i < 24; i++) {
            // Each trend is one minute older than the one before, which gives them a strict time
            // order.
            trends().addTrend("9003", "2", "旧事" + i, "很久以前的一件小事，第" + i + "件。", false, old - i * 60_000L);
        }
        // the hottest of all, whatever the other tests did to the stand-in's trends
        trends().addTrend("9002", "1", "全站最热", "大家都在看的一条动态。", false, old).visits = 1_000_000;
        // Trend tab "hot" makes the pager start on page 1.
        Intent intent = new Intent(app(), MainActivity.class).putExtra(MainActivity.SELECT_TAB, 1).putExtra(MainActivity.TREND_TAB, "hot");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_content);
        assertEquals(1, pager.getCurrentItem());

        RecyclerView hot = list(pager, 1);
        // A child view means layout has run, so title() can find the holder at position 0.
        settle(() -> hot.getAdapter().getItemCount() > 2 && hot.getChildCount() > 0);
        assertEquals("全站最热", title(hot, 0));

        pager.setCurrentItem(0);
        RecyclerView newest = list(pager, 0);
        // two headers, 20 trends and the page's ad, the footer
        settle(() -> newest.getAdapter().getItemCount() == 2 + 20 + 1 + 1);
        TrendsRoutes.Trend fresh = trends().addTrend("9001", "3", "刚写的", "刚刚发生了一件开心的事情。", false, System.currentTimeMillis());
        ((TrendsListFragment) fragment(pager, 0)).onRefresh();
        settle(() -> "刚写的".equals(title(newest, 2)));

        // Scrolls near the end and then flings down. The list must grow past 24, showing that the
        // next page was loaded.
        newest.scrollToPosition(newest.getAdapter().getItemCount() - 6);
        // settle(() -> true) runs a single 250 ms looper step, so the scroll is laid out before
        // the fling.
        settle(() -> true);
        newest.fling(0, 20000);
        settle(() -> newest.getAdapter().getItemCount() > 2 + 20 + 1 + 1);

        newest.scrollToPosition(2);
        // Position 2 only has a holder once the scroll back has been laid out.
        settle(() -> newest.findViewHolderForAdapterPosition(2) != null);
        newest.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TrendsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the id of the clicked trend, which is the fresh one at
        // position 2.
        assertEquals(fresh.id, detail.getIntExtra("trend_id", 0));
    }

    @Test
    public void trendDetailCommentsRepliesZansFollowsReportsAndDeletesAReply() throws Exception {
        BackendServer.User me = signIn("13900000051");
        TrendsRoutes.Trend trend = trends().addTrend("9003", "1", "要不要换工作", "纠结了很久，还是下不了决心。", false, System.currentTimeMillis() - 60_000);
        Intent intent = new Intent(app(), TrendsDetailActivity.class).putExtra("trend_id", trend.id);
        TrendsDetailActivity activity = Robolectric.buildActivity(TrendsDetailActivity.class, intent).setup().get();
        // lin_content turns visible once the trend has loaded.
        settle(() -> activity.findViewById(R.id.lin_content).getVisibility() == View.VISIBLE);
        assertEquals("要不要换工作", text(activity, R.id.item_trend_info_title));
        // Opening the detail is recorded on the backend as exactly one visit.
        settle(() -> trend.visits == 1);

        EditText box = activity.findViewById(R.id.edit_content);
        box.setText("换之前先想清楚想要什么");
        activity.findViewById(R.id.trend_disscuss_send_tv).performClick();
        // mine() finds the user's top-level comment, which proves the send reached the backend
        // before the list is checked.
        settle(() -> mine(trend, me) != null);
        RecyclerView comments = activity.findViewById(R.id.talk_recyView);
        settle(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("换之前先想清楚想要什么", rowText(comments, 0, R.id.comment_content_tv));

        // A comment by 9001 is added straight on the backend. The screen only shows it after
        // onRefresh.
        trends().addComment(trend, "9001", "我也在纠结同样的事", null, System.currentTimeMillis());
        activity.onRefresh();
        settle(() -> comments.getAdapter().getItemCount() == 2);
        // Tapping 9001's comment at row 1 makes the next send a reply to it, which reply() finds
        // by toUid "9001". The backend fills in the reply's toName.
        row(comments, 1).performClick();
        box.setText("一起加油");
        activity.findViewById(R.id.trend_disscuss_send_tv).performClick();
        settle(() -> reply(trend, me, "9001") != null);
        assertEquals("小鹿", reply(trend, me, "9001").toName);
        // the refresh's detail, read before the zan, must not land after it
        settle(() -> box.getText().length() == 0 && server.answering.get() == 0);

        // The zan updates the count label to show 1 and adds the user to the trend's zans.
        activity.findViewById(R.id.img_wennuan).performClick();
        settle(() -> "温暖 1".equals(text(activity, R.id.item_recommend_trend_zannum_tv)));
        assertTrue(trend.zans.contains(me.uid));

        // Follows the trend's author 9003. The button text switches to trend_foucused and the
        // backend's follow list gains "9003".
        activity.findViewById(R.id.text_guanzhu).performClick();
        settle(() -> activity.getString(R.string.trend_foucused).equals(text(activity, R.id.text_guanzhu)));
        assertTrue(trends().following(me.uid).contains("9003"));

        // Opens the top-right menu. Item 1 leads to an AlertDialog, and item 0 there files a
        // report that the backend records as type 2.
        activity.findViewById(R.id.image_right).performClick();
        chooseInDialog(1);
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        chooseInDialog(0);
        // Reports accumulate across tests, so only the last one is checked, matched by this
        // trend's id.
        settle(() -> !trends().reports.isEmpty() && trends().reports.get(trends().reports.size() - 1).id == trend.id);
        assertEquals(2, trends().reports.get(trends().reports.size() - 1).type);

        TrendsRoutes.Comment myReply = reply(trend, me, "9001");
        // The row count before deleting, so exactly one fewer is expected afterwards.
        int rows = comments.getAdapter().getItemCount();
        // Long-pressing row 0 and choosing item 1 deletes the user's reply. It is marked deleted
        // on the backend and drops out of the list.
        row(comments, 0).performLongClick();
        chooseInDialog(1);
        settle(() -> myReply.deleted);
        settle(() -> comments.getAdapter().getItemCount() == rows - 1);
    }

    @Test
    public void replyThreadShowsTheCommentAndReplyingAddsOne() throws Exception {
        BackendServer.User me = signIn("13900000052");
        TrendsRoutes.Trend trend = trends().addTrend("9001", "3", "", "今天有点难过。", false, System.currentTimeMillis() - 600_000);
        // A comment by 9002 on a trend by 9001. The thread screen receives its id and the trend's
        // id as strings "reply_id" and "aid" inside the "bundle" extra.
        TrendsRoutes.Comment comment = trends().addComment(trend, "9002", "难过的时候就允许自己难过一会儿。", null, System.currentTimeMillis());
        Bundle ids = new Bundle();
        ids.putString("reply_id", String.valueOf(comment.id));
        ids.putString("aid", String.valueOf(trend.id));
        TrendsReplyInfoActivity thread = Robolectric.buildActivity(TrendsReplyInfoActivity.class,
                new Intent(app(), TrendsReplyInfoActivity.class).putExtra("bundle", ids)).setup().get();
        settle(() -> "难过的时候就允许自己难过一会儿。".equals(text(thread, R.id.text_comment_content)));
        assertEquals("林老师", text(thread, R.id.text_reply_userName));
        assertEquals("1个评论", text(thread, R.id.text_talk_num));
        assertEquals(View.VISIBLE, thread.findViewById(R.id.iv_shang).getVisibility());

        // img_comment_share starts TrendsDetailActivity with an intent that opens the edit box in
        // reply mode, as the hint check below shows.
        thread.findViewById(R.id.img_comment_share).performClick();
        Intent replyIntent = shadowOf(thread).getNextStartedActivity();
        TrendsDetailActivity detail = Robolectric.buildActivity(TrendsDetailActivity.class, replyIntent).setup().get();
        settle(() -> detail.findViewById(R.id.lin_content).getVisibility() == View.VISIBLE
                && ((RecyclerView) detail.findViewById(R.id.talk_recyView)).getAdapter().getItemCount() > 0);
        assertEquals("回复 林老师", ((EditText) detail.findViewById(R.id.edit_content)).getHint().toString());
        ((EditText) detail.findViewById(R.id.edit_content)).setText("谢谢老师");
        detail.findViewById(R.id.trend_disscuss_send_tv).performClick();
        // The reply is sent to the commenter 9002.
        settle(() -> reply(trend, me, "9002") != null);

        TrendsReplyInfoActivity again = Robolectric.buildActivity(TrendsReplyInfoActivity.class,
                new Intent(app(), TrendsReplyInfoActivity.class).putExtra("bundle", ids)).setup().get();
        // A new thread screen reads the count again, and it now includes the added reply.
        settle(() -> "2个评论".equals(text(again, R.id.text_talk_num)));
    }

    @Test
    public void topicDetailShowsItsHeadMembersAndTrendsFollowsAndPublishesIntoIt() throws Exception {
        BackendServer.User me = signIn("13900000053");
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class,
                TopicDetailActivity.newIntent(app(), false, "1")).setup().get();
        settle(() -> "情感".equals(text(activity, R.id.topic_detail_title_tv)));
        assertEquals("说说你的感情故事", text(activity, R.id.topic_detail_survey_tv));
        // Followers are read from the backend at this point, since other tests may already have
        // followed this topic.
        int members = trends().topics.get("1").followers.size();
        assertEquals(members + "人", text(activity, R.id.topic_detail_users_num_tv));

        Fragment newest = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(newest instanceof TrendListInFragment);
        RecyclerView list = newest.getView().findViewById(R.id.recommend_dynamic_rcv);
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        int inTopic = 0;
        // Counts the topic-1 trends that are not deleted. The first page shows at most PAGE_SIZE
        // of them.
        for (TrendsRoutes.Trend t : trends().trends.values()) {
            if ("1".equals(t.topicId) && !t.deleted) {
                inTopic++;
            }
        }
        assertEquals(Math.min(inTopic, TrendsRoutes.PAGE_SIZE), list.getAdapter().getItemCount());

        activity.findViewById(R.id.topic_detail_focus_tv).performClick();
        // Following adds one to the member label and adds the user to the topic's followers.
        settle(() -> ((members + 1) + "人").equals(text(activity, R.id.topic_detail_users_num_tv)));
        assertTrue(trends().topics.get("1").followers.contains(me.uid));

        activity.findViewById(R.id.publish_trend_btn).performClick();
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishTrendActivity.class.getName(), publish.getComponent().getClassName());
        // The publish intent's bundle carries the topic's id and title, so a new trend lands in
        // this topic.
        assertEquals("1", publish.getBundleExtra("bundle").getString("topic_id"));
        assertEquals("情感", publish.getBundleExtra("bundle").getString("topic_title"));
    }

    @Test
    public void aTopicNoLongerServedShowsWhyAndLeavesNoLoadingDialog() throws Exception {
        // Topic 999999 is not served by the backend. The screen must toast and leave no loading
        // dialog showing.
        Robolectric.buildActivity(TopicDetailActivity.class,
                TopicDetailActivity.newIntent(app(), false, "999999")).setup();
        settle(() -> "话题不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Every dialog shown so far is checked. Any ProgressDialog still showing fails the test.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    @Test
    public void publishSendsTextEmojiImageAndTopicAndTheTrendIsListed() throws Exception {
        BackendServer.User me = signIn("13900000054");
        PublishTrendActivity activity = publishOnTopicTwo();

        EditText content = activity.findViewById(R.id.publish_trend_content_editext);
        content.setText("第一次在会上发言");
        // Moves the cursor to the end, so the emoji is inserted after the text.
        content.setSelection(content.length());
        activity.findViewById(R.id.publish_emoji_iv).performClick();
        // The emoji grid is the first child of the picker view. Clicking item 0 inserts that
        // emoji's character at the cursor.
        GridView emoji = (GridView) ((android.view.ViewGroup) activity.findViewById(R.id.emoticon_picker_view)).getChildAt(0);
        emoji.performItemClick(null, 0, 0);
        assertEquals("第一次在会上发言\uD83D\uDE00", content.getText().toString());

        pickPng(activity, "meeting.png");

        // The count before publishing, since trends from other tests remain on the backend.
        int before = trends().trends.size();
        activity.findViewById(R.id.publish_trend_sure_tv).performClick();
        settle(() -> trends().trends.size() == before + 1);
        TrendsRoutes.Trend published = null;
        // Keeps the last trend in the map's iteration order, which is taken to be the one just
        // published.
        for (TrendsRoutes.Trend t : trends().trends.values()) {
            published = t;
        }
        assertEquals(me.uid, published.uid);
        assertEquals("2", published.topicId);
        assertEquals("第一次在会上发言\uD83D\uDE00", published.content);
        assertEquals(1, published.images.size());
        // The last path segment of the image URL is the file name under which the backend stored
        // the upload. That upload must hold bytes.
        assertTrue(server.state().files.get(published.images.get(0).substring(published.images.get(0).lastIndexOf('/') + 1)).bytes.length > 0);
        // The screen finishes once publishing succeeds.
        settle(activity::isFinishing);

        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class,
                TopicDetailActivity.newIntent(app(), false, "2")).setup().get();
        RecyclerView list = topic.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recommend_dynamic_rcv);
        settle(() -> list.getChildCount() > 0 && list.getAdapter().getItemCount() > 0);
        // The newly published trend is expected at the top of topic 2's list.
        assertEquals("第一次在会上发言\uD83D\uDE00", ((TextView) list.getChildAt(0).findViewById(R.id.trend_item_content_tv)).getText().toString());
    }

    @Test
    public void publishWithAPickedImageDeletedSinceSaysSoAndSendsNothing() throws Exception {
        signIn("13900000058");
        PublishTrendActivity activity = publishOnTopicTwo();
        ((EditText) activity.findViewById(R.id.publish_trend_content_editext)).setText("今天换了新工作");

        File png = pickPng(activity, "gone.png");
        // Deleting the file after picking means publish finds it missing. The screen toasts and
        // adds no trend.
        assertTrue(png.delete());

        int before = trends().trends.size();
        activity.findViewById(R.id.publish_trend_sure_tv).performClick();
        settle(() -> "有图片已被删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, trends().trends.size());
    }

    @Test
    public void thankShowsItsHeadAndThanksAndAThankWithMoneyEndsUnpaid() throws Exception {
        BackendServer.User me = signIn("13900000055");
        TrendsRoutes.Trend trend = trends().addTrend("9001", "3", "", "谢谢大家的陪伴。", false, System.currentTimeMillis() - 3_600_000);
        TrendsRoutes.Comment answer = trends().addComment(trend, "9002", "你并不孤单。", null, System.currentTimeMillis());
        // A thank of type 2 from 9003 to 9002 for this answer, added directly to the backend's
        // list.
        TrendsRoutes.Thank earlier = new TrendsRoutes.Thank();
        earlier.uid = "9003"; earlier.toUid = "9002"; earlier.answerId = answer.id; earlier.type = 2;
        earlier.content = "说得太好了"; earlier.time = System.currentTimeMillis();
        trends().thanks.add(earlier);

        ThankActivity activity = Robolectric.buildActivity(ThankActivity.class,
                new Intent(app(), ThankActivity.class).putExtra(ThankActivity.ANSWER_ID, answer.id)).setup().get();
        // Waits for the head's multiplier text before checking the value text beside it.
        settle(() -> "×3".equals(text(activity, R.id.tv_center_up)));
        assertEquals("价值18.0元", text(activity, R.id.tv_center_down));
        ListView thanks = activity.findViewById(R.id.lv_content);
        // One earlier thank is listed. getView at the header count returns the first data row.
        settle(() -> rows(thanks) == 1);
        assertEquals("说得太好了", ((TextView) thanks.getAdapter().getView(thanks.getHeaderViewsCount(), null, thanks).findViewById(R.id.tv_content)).getText().toString());

        // ll_center opens the thank input, and one looper step lets it appear.
        activity.findViewById(R.id.ll_center).performClick();
        settle(() -> true);
        ((EditText) activity.findViewById(R.id.et_msg)).setText("谢谢老师");
        // Submitting starts PayActivity. The backend keeps a thank from this user with starNum 3
        // whose pay order stays "unpaid", since no payment happens here.
        activity.findViewById(R.id.rcb_submit).performClick();
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        TrendsRoutes.Thank sent = trends().thanks.get(trends().thanks.size() - 1);
        assertEquals(me.uid, sent.uid);
        assertEquals(3, sent.starNum);
        assertEquals("unpaid", server.state().payOrders.get(sent.payId).status);

        // A new screen still shows the same head and a single thank row.
        ThankActivity again = Robolectric.buildActivity(ThankActivity.class,
                new Intent(app(), ThankActivity.class).putExtra(ThankActivity.ANSWER_ID, answer.id)).setup().get();
        ListView listed = again.findViewById(R.id.lv_content);
        settle(() -> "×3".equals(text(again, R.id.tv_center_up)) && rows(listed) == 1);
    }

    @Test
    public void dynamicRouterOpensTheTrendsScreensForOtherModules() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertNotNull(RouterManager.INSTANCE.getDynamicRouter());
        // Each router method builds an explicit intent for its screen. Only the target classes and
        // a few extras are checked.
        assertEquals(TrendsDetailActivity.class.getName(),
                RouterManager.INSTANCE.getDynamicRouter().trendsDetailIntent(host, 3, true, 7).getComponent().getClassName());
        Intent reply = RouterManager.INSTANCE.getDynamicRouter().replyInfoIntent(host, "5", "3");
        assertEquals(TrendsReplyInfoActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("5", reply.getBundleExtra("bundle").getString("reply_id"));
        assertEquals(TopicDetailActivity.class.getName(),
                RouterManager.INSTANCE.getDynamicRouter().topicDetailIntent(host, false, "1").getComponent().getClassName());
        assertEquals(com.welreno.dynamic.members.MembersActivity.class.getName(),
                RouterManager.INSTANCE.getDynamicRouter().membersIntent(host, "9001").getComponent().getClassName());
        // A link, an image URL and a title open the publish screen with that title shown in
        // publish_trend_ad_tv.
        Intent ad = RouterManager.INSTANCE.getDynamicRouter().publishTrendIntent(host, "http://x/a", "http://x/c.png", "测一测");
        PublishTrendActivity publish = Robolectric.buildActivity(PublishTrendActivity.class, ad).setup().get();
        assertEquals("测一测", text(publish, R.id.publish_trend_ad_tv));
    }

    // ---------------------------------------------------------------- helpers

    /** Runs the main looper, its clock moving on, until the condition holds. */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        // At most 100 tries, each 250 ms of looper time (25 s simulated) plus a 40 ms real sleep,
        // which is about 4 s of wall time for background threads to answer.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(40);
        }
        // The failure message includes the latest toast text to help tell why the condition never
        // held.
        assertTrue("condition not reached; last toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }

    static void chooseInDialog(int index) {
        // Takes the latest shown dialog, which must be a support AlertDialog with a list.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // performItemClick with a null view fires the list's item-click listener at that position.
        items.performItemClick(null, index, index);
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Fragment fragment(ViewPager pager, int page) {
        // Takes the page's fragment from the adapter. Callers use its view, so this must be the
        // attached instance.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
    }

    private static RecyclerView list(ViewPager pager, int page) {
        return fragment(pager, page).getView().findViewById(R.id.trends_rcv);
    }

    private static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        // Returns null while the position has no holder, so settle conditions can poll it without
        // throwing.
        return h == null ? null : ((TextView) h.itemView.findViewById(R.id.trend_item_title_tv)).getText().toString();
    }

    /** The row at position, the list laid out first (it sits in a scroll view that leaves it unmeasured). */
    private static View row(RecyclerView list, int position) {
        // Exact specs of 720×4000 give the list room to bind many rows in one layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        // This throws NullPointerException if the position still has no holder after layout.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static TrendsRoutes.Comment mine(TrendsRoutes.Trend trend, BackendServer.User me) {
        for (TrendsRoutes.Comment c : trends().comments.values()) {
            // A top-level comment has toUid null and is not deleted, and must be by this user on
            // this trend. The first match is returned.
            if (c.trendId == trend.id && me.uid.equals(c.uid) && c.toUid == null && !c.deleted) {
                return c;
            }
        }
        return null;
    }

    private static TrendsRoutes.Comment reply(TrendsRoutes.Trend trend, BackendServer.User me, String to) {
        for (TrendsRoutes.Comment c : trends().comments.values()) {
            // Deleted replies are not filtered here, so a removed reply is still found by this
            // lookup.
            if (c.trendId == trend.id && me.uid.equals(c.uid) && to.equals(c.toUid)) {
                return c;
            }
        }
        return null;
    }

    /** Opens the publish screen as topic 2's publish button does. */
    private static PublishTrendActivity publishOnTopicTwo() {
        Intent intent = new Intent(app(), PublishTrendActivity.class);
        Bundle bundle = new Bundle();
        // Matches what topic 2's publish button sends: type "topic_publish" with the topic's id
        // and title.
        bundle.putString("publish_type", "topic_publish");
        bundle.putString("topic_id", "2");
        bundle.putString("topic_title", "职场");
        intent.putExtra("bundle", bundle);
        return Robolectric.buildActivity(PublishTrendActivity.class, intent).setup().get();
    }

    /** Writes a small PNG and hands it to the publish screen as the image picker would. */
    private static File pickPng(PublishTrendActivity activity, String name) throws Exception {
        File png = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 60×40 ARGB bitmap written as PNG. The quality of 100 has no effect on lossless
            // PNG.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Opening the picker attaches its fragment under the tag "ydl_image_picker", which then
        // receives the result below.
        activity.findViewById(R.id.publish_trend_bottom_img_iv).performClick();
        ImageItem item = new ImageItem();
        item.path = png.getAbsolutePath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        Fragment picker = activity.getSupportFragmentManager().findFragmentByTag("ydl_image_picker");
        // Delivers the picked list to that fragment as a picker result, using the request code the
        // fragment expects and RESULT_CODE_ITEMS.
        picker.onActivityResult(0x2F01, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        return png;
    }
}
