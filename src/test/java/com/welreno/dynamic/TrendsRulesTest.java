/*
 * Drives the trends screens under Robolectric against the backend stub's trend routes and checks
 * what they refuse. The screens covered are the main pager's followed page, trend detail,
 * publishing and thanks. Each test seeds trends and comments straight into `trends()`, signs in
 * with `signIn` from `AppTestBase` where needed, and waits through `settle` from
 * `TrendsModuleTest`. It then asserts on toasts, dialogs, visibility and the stub's stored
 * records. `signOut` runs after each test, so every test begins as a guest unless it signs in
 * itself.
 */
package com.welreno.dynamic;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.activity.MainActivity;
import com.welreno.dynamic.publishTrend.PublishTrendActivity;
import com.welreno.dynamic.thank.ThankActivity;
import com.welreno.dynamic.trendsDetail.TrendsDetailActivity;
import com.welreno.user.LoginUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;
import stubs.server.TrendsRoutes;

import static com.welreno.dynamic.TrendsModuleTest.chooseInDialog;
import static com.welreno.dynamic.TrendsModuleTest.settle;
import static com.welreno.dynamic.TrendsModuleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trends module's rules and refusals, through its screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendsRulesTest extends AppTestBase {

    /**
     * Application context for building the test intents.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The stub's trend routes, taken from the inherited `server`; tests write trends and comments
     * here and read back `trends`, `comments`, `thanks` and `silenced` to see what the app sent.
     */
    private static TrendsRoutes trends() {
        return server.trends;
    }

    /**
     * Clears the local login after every test, so the guest test cannot inherit a session left by
     * an earlier one.
     */
    @After
    public void signOut() {
        LoginUtils.logoutClearLocal();
    }

    @Test
    public void theFollowedPageAsksAGuestToSignInAndLoadsNothing() throws Exception {
        // Even with `SELECT_TAB` 1 and `TREND_TAB` "new" in the intent, the pager still opens on
        // item 0, as the next assertion checks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra(MainActivity.SELECT_TAB, 1).putExtra(MainActivity.TREND_TAB, "new")).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_content);
        assertEquals(0, pager.getCurrentItem());
        settle(() -> true);
        // Page 2 is the followed page; reaching it as a guest must raise the sign-in toast and
        // start a screen from this app's package.
        pager.setCurrentItem(2);
        settle(() -> ShadowToast.showedToast("请登录后刷新重试！"));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), login.getComponent().getPackageName());
        // The followed fragment is fetched through the pager adapter's `getItem(2)`; its no-data
        // layout must be visible and its list must hold exactly one item, so nothing was loaded
        // into it.
        View followed = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        assertEquals(View.VISIBLE, followed.findViewById(R.id.trend_list_no_datas_rel).getVisibility());
        assertEquals(1, ((RecyclerView) followed.findViewById(R.id.trends_rcv)).getAdapter().getItemCount());
    }

    @Test
    public void commentsAreRefusedWhenEmptyOrSilenced() throws Exception {
        BackendServer.User me = signIn("13900000061");
        // The trend is authored by uid "9003" rather than by the signed-in user and dated one
        // minute back; only the empty and silenced rules can then stop a comment.
        TrendsRoutes.Trend trend = trends().addTrend("9003", "1", "", "有人愿意聊聊吗？", false, System.currentTimeMillis() - 60_000);
        TrendsDetailActivity activity = Robolectric.buildActivity(TrendsDetailActivity.class,
                new Intent(app(), TrendsDetailActivity.class).putExtra("trend_id", trend.id)).setup().get();
        // The detail content becomes visible once the trend has loaded; before that the send
        // button is not exercised.
        settle(() -> activity.findViewById(R.id.lin_content).getVisibility() == View.VISIBLE);
        EditText box = activity.findViewById(R.id.edit_content);

        // Text of spaces alone counts as empty, and the refusal toast is checked without waiting.
        box.setText("   ");
        activity.findViewById(R.id.trend_disscuss_send_tv).performClick();
        assertTrue(ShadowToast.showedToast("请输入评论内容"));

        // Adding the uid to the stub's silenced set makes the server refuse the comment, and the
        // app shows the refusal as an `AlertDialog` message; the set is restored right after the
        // check.
        trends().silenced.add(me.uid);
        box.setText("我愿意");
        settle(() -> true);
        activity.findViewById(R.id.trend_disscuss_send_tv).performClick();
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("因多次被举报，你暂时不能发言",
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        trends().silenced.remove(me.uid);

        // Scans every stored comment so that neither the blank nor the silenced attempt left one
        // on this trend.
        for (TrendsRoutes.Comment c : trends().comments.values()) {
            assertFalse(c.trendId == trend.id);
        }
    }

    @Test
    public void anAuthorDeletesTheirTrendAndItLeavesTheLists() throws Exception {
        BackendServer.User me = signIn("13900000062");
        // The trend belongs to the signed-in user, so the follow button `text_guanzhu` must be
        // hidden.
        TrendsRoutes.Trend trend = trends().addTrend(me.uid, "3", "删掉这条", "写错了，删掉重发。", false, System.currentTimeMillis() - 1000);
        TrendsDetailActivity activity = Robolectric.buildActivity(TrendsDetailActivity.class,
                new Intent(app(), TrendsDetailActivity.class).putExtra("trend_id", trend.id)).setup().get();
        settle(() -> activity.findViewById(R.id.lin_content).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.text_guanzhu).getVisibility());

        // The menu behind `image_right` is answered with entry index 1, then the confirmation
        // dialog's positive button deletes the trend.
        activity.findViewById(R.id.image_right).performClick();
        chooseInDialog(1);
        settle(() -> ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the activity finishes, the stub marks the trend deleted and the result intent
        // carries "deleted" = true for the screen that opened it.
        settle(activity::isFinishing);
        assertTrue(trend.deleted);
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("deleted", false));

        TrendsDetailActivity again = Robolectric.buildActivity(TrendsDetailActivity.class,
                new Intent(app(), TrendsDetailActivity.class).putExtra("trend_id", trend.id)).setup().get();
        // Opening the same id again shows the `rela_nullTip` view instead of the content.
        settle(() -> again.findViewById(R.id.rela_nullTip).getVisibility() == View.VISIBLE);
    }

    @Test
    public void publishingAsksForFiveCharactersAndATopic() throws Exception {
        // `PublishTrendActivity` reads its publish type from a bundle passed under the "bundle"
        // extra.
        signIn("13900000063");
        Intent intent = new Intent(app(), PublishTrendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("publish_type", "default_publish");
        intent.putExtra("bundle", bundle);
        PublishTrendActivity activity = Robolectric.buildActivity(PublishTrendActivity.class, intent).setup().get();
        // The stored trend count is taken before both clicks, to show that neither one published.
        int before = trends().trends.size();
        ((EditText) activity.findViewById(R.id.publish_trend_content_editext)).setText("abc");
        // "abc" is 3 characters, below the minimum of 5, so the length toast is expected.
        activity.findViewById(R.id.publish_trend_sure_tv).performClick();
        assertTrue(ShadowToast.showedToast("输入内容长度不能少于5"));
        ((EditText) activity.findViewById(R.id.publish_trend_content_editext)).setText("这是一条没有话题的动态");
        // This text is long enough but holds no '#', so the next refusal is the missing-topic
        // toast.
        activity.findViewById(R.id.publish_trend_sure_tv).performClick();
        assertTrue(ShadowToast.showedToast("请点击#号选择话题"));
        settle(() -> true);
        // After pending work has had its turn, no trend was added and the screen is still open.
        assertEquals(before, trends().trends.size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thanksAreRefusedForOnesOwnAnswerAndSentForAnothers() throws Exception {
        BackendServer.User me = signIn("13900000064");
        TrendsRoutes.Trend trend = trends().addTrend("9001", "3", "", "今晚的月亮很好看。", false, System.currentTimeMillis() - 60_000);
        // The answer is the signed-in user's own comment, opened in `ThankActivity` by its id.
        TrendsRoutes.Comment mine = trends().addComment(trend, me.uid, "是啊，很圆。", null, System.currentTimeMillis());
        ThankActivity own = Robolectric.buildActivity(ThankActivity.class,
                new Intent(app(), ThankActivity.class).putExtra(ThankActivity.ANSWER_ID, mine.id)).setup().get();
        // A `tv_left_up` of "×1" shows that the answer has loaded; only then is submit clicked.
        settle(() -> "×1".equals(text(own, R.id.tv_left_up)));
        own.findViewById(R.id.rcb_msg_submit).performClick();
        assertTrue(ShadowToast.showedToast("不能给自己点赞"));

        // This answer belongs to uid "9003", so thanking it is allowed.
        TrendsRoutes.Comment other = trends().addComment(trend, "9003", "一起看月亮。", null, System.currentTimeMillis());
        ThankActivity activity = Robolectric.buildActivity(ThankActivity.class,
                new Intent(app(), ThankActivity.class).putExtra(ThankActivity.ANSWER_ID, other.id)).setup().get();
        settle(() -> "×1".equals(text(activity, R.id.tv_left_up)));
        ((EditText) activity.findViewById(R.id.et_msg)).setText("谢谢陪伴");
        activity.findViewById(R.id.rcb_msg_submit).performClick();
        android.widget.ListView list = activity.findViewById(R.id.lv_content);
        // The data rows are the adapter count minus the header and footer views; the test waits
        // until exactly one row, the new thank, appears.
        settle(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        // The newest thank stored by the stub must have type 2 and the typed message as its
        // content.
        TrendsRoutes.Thank sent = trends().thanks.get(trends().thanks.size() - 1);
        assertEquals(2, sent.type);
        assertEquals("谢谢陪伴", sent.content);
    }
}
