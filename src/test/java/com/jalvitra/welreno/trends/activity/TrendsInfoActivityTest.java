/*
 * Robolectric tests of the trend detail screen against the stub backend. open builds the activity
 * with trend_id and isSplash extras and waits until the content and a non-empty comment list show.
 * Tests then click views or call the activity's reply and showDialog methods directly. They poll
 * both the stub's state (comments, zans, reports, following) and on-screen text. Dialogs are found
 * as Robolectric's latest dialog and searched for their text, while the share sheet is read as an
 * AlertDialog list. One test points the server.url system property at a closed port to go offline
 * and swaps the thread's uncaught-exception handler to record crashes.
 */
package com.jalvitra.welreno.Trends.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.activity.MainActivity;
import com.jalvitra.welreno.manager.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;
import stubs.server.TrendsRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrendsInfoActivityTest extends AppTestBase {

    private static TrendsRoutes trends() {
        return server.trends;
    }

    /**
     * Every caller seeds at least one comment before opening, so the item-count half of the wait
     * is met once the comments arrive.
     */
    private static TrendsInfoActivity open(TrendsRoutes.Trend t, boolean fromSplash) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendsInfoActivity.class)
                .putExtra("trend_id", String.valueOf(t.id)).putExtra("isSplash", fromSplash);
        TrendsInfoActivity activity = Robolectric.buildActivity(TrendsInfoActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.lin_content).getVisibility() == View.VISIBLE
                && ((RecyclerView) activity.findViewById(R.id.talk_recyView)).getAdapter().getItemCount() > 0);
        return activity;
    }

    private static String text(TrendsInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view showing exactly this text under root, or null. */
    private static View withText(View root, String text) {
        // The search goes depth-first and returns the first view in child order whose whole text
        // equals the argument; substrings do not match, and root itself can be the result.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static void clickInLatestDialog(String text) throws InterruptedException {
        // A one-element array lets the lambda hand back the match, since captured locals must be
        // effectively final.
        View[] found = new View[1];
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The assignment inside the condition stores the match, and isShowing skips an earlier
            // dialog that was already dismissed but is still the latest.
            return d != null && d.isShowing() && (found[0] = withText(d.getWindow().getDecorView(), text)) != null;
        });
        found[0].performClick();
        // Idling runs whatever the click posted, such as the next dialog or a request callback.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks an entry of the share sheet. */
    private static void pickShareEntry(TrendsInfoActivity activity, String entry) {
        activity.findViewById(R.id.img_share).performClick();
        // The share sheet must be an AlertDialog built from a plain list, and entries match by
        // equals on the adapter item, so the items must be the label strings themselves.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i))) {
                // The click is sent with a null view and the position used as the id.
                list.performItemClick(null, i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no share entry " + entry);
    }

    private static TrendsRoutes.Comment commentBy(TrendsRoutes.Trend t, String uid, String content) {
        // A linear scan over all stub comments that returns the first match, or null; waitFor
        // treats null as not yet sent.
        for (TrendsRoutes.Comment c : trends().comments.values())
            if (c.trendId == t.id && c.uid.equals(uid) && c.content.equals(content)) return c;
        return null;
    }

    @Test
    public void showsTheTrendItsImagesLikersAndComments() throws Exception {
        signIn("13900006001");
        long now = System.currentTimeMillis();
        // The author name and topic label asserted below come from whatever the stub serves for
        // uid 9003 and type "2"; this test does not set them.
        TrendsRoutes.Trend t = trends().addTrend("9003", "2", "加班的第十天", "每天都很累，不知道还能坚持多久。", false, now - 60_000);
        // Two stored files make list_img show two items.
        t.images.add(server.state().putFile("info_a.png", "image/png", new byte[]{1}));
        t.images.add(server.state().putFile("info_b.png", "image/png", new byte[]{2}));
        // One liker makes recy_ico_list show one avatar and the zan label read "温暖 1".
        t.zans.add("9001");
        trends().addComment(t, "9002", "先照顾好自己的身体。", null, now - 30_000);

        TrendsInfoActivity activity = open(t, false);
        assertEquals("加班的第十天", text(activity, R.id.item_trend_info_title));
        assertEquals("每天都很累，不知道还能坚持多久。", text(activity, R.id.text_content));
        assertEquals("阿山", text(activity, R.id.text_userName));
        assertEquals("#职场#", text(activity, R.id.text_huati));
        assertEquals("温暖 1", text(activity, R.id.item_recommend_trend_zannum_tv));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.list_img)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recy_ico_list)).getAdapter().getItemCount());
        // one comment and the footer
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.talk_recyView)).getAdapter().getItemCount());
        assertEquals("1个评论", text(activity, R.id.text_talk_num));
    }

    @Test
    public void commentsRepliesLikesAndFollowsThroughTheStandIn() throws Exception {
        BackendServer.User me = signIn("13900006002");
        // Every server-side check below uses me.uid, so they pass only if requests still carry
        // that uid while this field is zero.
        LoginHelper.getInstance().uid = 0; // a restart: no sign-in ran in this process
        long now = System.currentTimeMillis();
        TrendsRoutes.Trend t = trends().addTrend("9003", "3", "", "今天终于把想说的话说出口了。", false, now - 60_000);
        TrendsRoutes.Comment theirs = trends().addComment(t, "9002", "为你高兴。", null, now - 30_000);
        TrendsInfoActivity activity = open(t, false);
        EditText edit = activity.findViewById(R.id.edit_content);

        // The zan count goes from 0 to 1.
        activity.findViewById(R.id.img_wennuan).performClick();
        waitFor(() -> "温暖 1".equals(text(activity, R.id.item_recommend_trend_zannum_tv)));
        assertTrue(t.zans.contains(me.uid));

        edit.setText("谢谢大家的鼓励");
        activity.findViewById(R.id.trend_disscuss_send_tv).performClick();
        // "2个评论" counts the seeded comment plus the one just sent.
        waitFor(() -> commentBy(t, me.uid, "谢谢大家的鼓励") != null && "2个评论".equals(text(activity, R.id.text_talk_num)));
        RecyclerView talks = activity.findViewById(R.id.talk_recyView);
        // 3 items are the two comments plus the footer.
        assertEquals(3, talks.getAdapter().getItemCount());

        // Calling reply directly with the target comment's id and content puts the input into
        // reply mode for the next send.
        activity.reply("回复林老师", 2, String.valueOf(theirs.id), theirs.content, "林老师");
        edit.setText("说得对");
        activity.findViewById(R.id.trend_disscuss_send_tv).performClick();
        // 4 items are three comments plus the footer.
        waitFor(() -> commentBy(t, me.uid, "说得对") != null && talks.getAdapter().getItemCount() == 4);
        assertEquals(theirs.id, commentBy(t, me.uid, "说得对").toId);
        // Only the comment id, content and a display name were passed to reply, so toUid 9002
        // shows the target's owner is taken from that comment.
        assertEquals("9002", commentBy(t, me.uid, "说得对").toUid);

        // The follow button shows because the author is not the signed-in user.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_guanzhu).getVisibility());
        activity.findViewById(R.id.text_guanzhu).performClick();
        waitFor(() -> "已关注".equals(text(activity, R.id.text_guanzhu)));
        assertTrue(trends().following(me.uid).contains("9003"));
    }

    @Test
    public void aReplyThroughTheQuoteOfMyNewReplyGoesToTheQuotedComment() throws Exception {
        BackendServer.User me = signIn("13900006007");
        long now = System.currentTimeMillis();
        TrendsRoutes.Trend t = trends().addTrend("9003", "3", "", "第一次一个人去旅行。", false, now - 60_000);
        TrendsRoutes.Comment theirs = trends().addComment(t, "9002", "玩得开心。", null, now - 30_000);
        TrendsInfoActivity activity = open(t, false);
        EditText edit = activity.findViewById(R.id.edit_content);
        RecyclerView talks = activity.findViewById(R.id.talk_recyView);

        activity.reply("回复林老师", 2, String.valueOf(theirs.id), theirs.content, "林老师");
        edit.setText("谢谢你");
        activity.findViewById(R.id.trend_disscuss_send_tv).performClick();
        // 3 items are the seeded comment, my reply and the footer.
        waitFor(() -> commentBy(t, me.uid, "谢谢你") != null && talks.getAdapter().getItemCount() == 3);

        // the new row quotes the comment: tapping the quote replies to that comment
        waitFor(() -> talks.getLayoutManager().findViewByPosition(0) != null);
        // The quote inside my reply's row stands for the comment it answered, so tapping it must
        // target that comment rather than my reply.
        talks.getLayoutManager().findViewByPosition(0).findViewById(R.id.text_reply).performClick();
        edit.setText("下次一起去");
        activity.findViewById(R.id.trend_disscuss_send_tv).performClick();
        waitFor(() -> commentBy(t, me.uid, "下次一起去") != null);
        assertEquals(theirs.id, commentBy(t, me.uid, "下次一起去").toId);
    }

    @Test
    public void offlineTheCommentsAndACommentReportEndWithoutACrash() throws Exception {
        signIn("13900006008");
        long now = System.currentTimeMillis();
        TrendsRoutes.Trend t = trends().addTrend("9001", "2", "", "最近总是睡不着。", false, now - 60_000);
        trends().addComment(t, "9002", "睡前别看手机。", null, now - 30_000);
        // as on a phone, an exception nothing catches on the main thread ends the app
        Throwable[] crash = new Throwable[1];
        // Only the current thread's handler is swapped, and the finally block puts it back.
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((th, e) -> crash[0] = e);
        String offline;
        // Binding port 0 gets a free port, and closing the socket at once leaves a URL where
        // nothing listens, so connections are refused.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            offline = "http://127.0.0.1:" + closed.getLocalPort() + "/v3/";
        }
        try {
            TrendsInfoActivity activity = open(t, false);
            RecyclerView talks = activity.findViewById(R.id.talk_recyView);
            // This opens the action dialog for the first comment row directly, without a long
            // press.
            activity.showDialog(talks.getLayoutManager().findViewByPosition(0), 0, false, "now");
            clickInLatestDialog("举报");
            // The reason at index 2 of the stub's list is picked; the wait below makes sure the
            // reasons dialog is showing first.
            String reason = trends().reportReasons.get(2);
            waitFor(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && withText(d.getWindow().getDecorView(), reason) != null;
            });
            // The server goes offline only after the reasons have loaded, so only the report
            // request itself fails.
            System.setProperty("server.url", offline);
            int reports = trends().reports.size();
            clickInLatestDialog(reason);
            waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
            // The unchanged count shows the failed report never reached the stub.
            assertEquals(reports, trends().reports.size());

            // the trend's request goes out online (its reply held back meanwhile), the comments'
            // request after it finds no network
            System.setProperty("server.url", server.url());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendsInfoActivity.class)
                    .putExtra("trend_id", String.valueOf(t.id));
            TrendsInfoActivity again;
            // The comment above says the trend's reply is held back while this lock is held; the
            // URL flips offline before the lock is released, so the comments request that follows
            // finds no server.
            synchronized (server.state()) {
                again = Robolectric.buildActivity(TrendsInfoActivity.class, intent).setup().get();
                System.setProperty("server.url", offline);
            }
            waitFor(() -> again.findViewById(R.id.lin_content).getVisibility() == View.VISIBLE);
            // Ten rounds of short sleeps and idles give the failing request time to post its
            // result onto the main looper.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            assertEquals("最近总是睡不着。", text(again, R.id.text_content));
            // A null here means no uncaught exception reached the swapped handler during the
            // offline loads.
            assertNull(crash[0]);
        } finally {
            // Restoring the URL here keeps later tests off the closed port, even when an assertion
            // fails.
            System.setProperty("server.url", server.url());
            main.setUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void deletesOwnCommentAndReportsAnotherUsersTrend() throws Exception {
        BackendServer.User me = signIn("13900006003");
        long now = System.currentTimeMillis();
        TrendsRoutes.Trend t = trends().addTrend("9001", "1", "", "他总是不回消息，我该继续等吗？", false, now - 60_000);
        TrendsRoutes.Comment mine = trends().addComment(t, me.uid, "别等了，先过好自己的生活。", null, now - 30_000);
        TrendsInfoActivity activity = open(t, false);

        // The true argument here, against false in the offline test, comes with a dialog that
        // offers "删除".
        activity.showDialog(((RecyclerView) activity.findViewById(R.id.talk_recyView)).getLayoutManager().findViewByPosition(0), 0, true, "now");
        clickInLatestDialog("删除");
        // "删了吧" is the confirm button of the second dialog.
        clickInLatestDialog("删了吧");
        waitFor(() -> mine.deleted && "0个评论".equals(text(activity, R.id.text_talk_num)));

        int reports = trends().reports.size();
        // This time the trend itself is reported, through the share sheet rather than a comment's
        // dialog.
        pickShareEntry(activity, "举报");
        clickInLatestDialog(trends().reportReasons.get(2));
        waitFor(() -> trends().reports.size() == reports + 1);
        TrendsRoutes.Report r = trends().reports.get(reports);
        // The recorded report carries type 2, this trend's id, and reasonId 2 for the reason
        // picked at index 2.
        assertEquals(2, r.type);
        assertEquals(t.id, r.id);
        assertEquals(2, r.reasonId);
    }

    @Test
    public void theAuthorDeletesTheTrendFromTheShareSheet() throws Exception {
        BackendServer.User me = signIn("13900006004");
        // Here the signed-in user is the author, which is the case this test runs the share
        // sheet's "删除" entry in.
        TrendsRoutes.Trend t = trends().addTrend(me.uid, "3", "", "写给一年前的自己。", false, System.currentTimeMillis());
        trends().addComment(t, "9002", "加油。", null, System.currentTimeMillis());
        TrendsInfoActivity activity = open(t, false);
        pickShareEntry(activity, "删除");
        clickInLatestDialog("删了吧");
        // After deleting its trend the screen finishes itself.
        waitFor(() -> t.deleted && activity.isFinishing());
    }

    @Test
    public void aTrendThatIsGoneShowsTheNoticeInstead() throws Exception {
        signIn("13900006005");
        TrendsRoutes.Trend t = trends().addTrend("9001", "3", "", "很快会被删掉的动态。", false, System.currentTimeMillis());
        // The stub is marked deleted before the screen opens; open is not used because it waits
        // for content that never shows.
        t.deleted = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendsInfoActivity.class).putExtra("trend_id", String.valueOf(t.id));
        TrendsInfoActivity activity = Robolectric.buildActivity(TrendsInfoActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.rela_nullTip).getVisibility() == View.VISIBLE);
        // The notice replaces the content area, whose frame is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.store_house_ptr_frame).getVisibility());
    }

    @Test
    public void backFromASplashEntryOpensTheMainScreen() throws Exception {
        signIn("13900006006");
        TrendsRoutes.Trend t = trends().addTrend("9002", "3", "", "从启动页广告进来的动态。", false, System.currentTimeMillis());
        trends().addComment(t, "9001", "来了。", null, System.currentTimeMillis());
        // The isSplash extra is true, so back leads to MainActivity.
        TrendsInfoActivity activity = open(t, true);
        activity.findViewById(R.id.image_back).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Leaving through back must not touch the trend.
        assertFalse(t.deleted);
    }
}
