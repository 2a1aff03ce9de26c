/*
 * Drives the message-home fragment against the test backend. host() adds the fragment to a fresh
 * support FragmentActivity, and the tests wait for the list to fill from the messages and chats
 * seeded on the backend. The tests cover the refresh gate that CanMessageScollEvent opens,
 * load-more reaching the end, row clicks that start activities, and the long-press menu whose
 * choices pin or delete a chat on the backend. After each test, every started host is torn down
 * and the local login is cleared. This keeps fragments and users from one test out of the next.
 */
package com.jalvitra.welreno_atk6.fragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.common.event.CanMessageScollEvent;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno_atk6.R;
import com.jalvitra.welreno_atk6.activity.SystemMsgDetailActivity_;
import com.welreno.user.LoginUtils;
import com.jalvitra.welreno_atk6.activity.ChooseLoginWayActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older message home (NewMessageFragment, built through NewMessageFragment_, with its
 * MsgHomeAdapter rows).
 */
@RunWith(RobolectricTestRunner.class)
public class NewMessageFragmentTest extends AppTestBase {

    /** Hosts started by a test: destroyed after it, so their fragments leave the EventBus. */
    private static final List<ActivityController<FragmentActivity>> hosts = new ArrayList<>();

    @After
    public void signOut() {
        // Walks each host through pause, stop and destroy in the order Android would, so each
        // fragment gets its full teardown.
        for (ActivityController<FragmentActivity> h : hosts) h.pause().stop().destroy();
        hosts.clear();
        // Leaves the next test signed out. The signed-out test relies on this to see only the
        // sign-in row.
        LoginUtils.logoutClearLocal();
    }

    private static NewMessageFragment host() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        hosts.add(controller);
        FragmentActivity activity = controller.get();
        NewMessageFragment fragment = NewMessageFragment_.builder().build();
        // commitNow attaches the fragment synchronously, so lv_content and the refresh frame exist
        // when host() returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static int rows(ListView lv) {
        // The adapter's count includes list headers and footers. Subtracting them leaves the data
        // rows only: a count of 4 with one header and one footer gives 2.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static ResponseStruct.MsgHome row(ListView lv, int i) {
        // Reads through the ListView, so any header views count toward position i.
        return (ResponseStruct.MsgHome) lv.getItemAtPosition(i);
    }

    private static View rowView(NewMessageFragment f, int i) {
        // Asks the adapter for a fresh row view with no recycled view. The returned view carries
        // the click and long-click handlers the tests fire, without the row being laid out on
        // screen.
        return f.adapter.getView(i, null, f.lv_content);
    }

    @Test
    public void loadsTheMessageHomeWithRefreshAndLoadMore() throws Exception {
        BackendServer.User u = signIn("13700000401");
        server.atk6.sendMessage(u.uid, 1, "欢迎使用", null, null);
        server.atk6.receiveTalk(u.uid, "701", "张老师", "http://img/701.png", "你好");
        NewMessageFragment fragment = host();
        ListView lv = fragment.lv_content;
        // Two rows are expected, one system message and one chat, with the system message first.
        waitFor(() -> rows(lv) == 2);
        assertEquals("1", row(lv, 0).type);
        assertEquals("张老师", row(lv, 1).toName);

        // Refresh is refused until a CanMessageScollEvent(true) is posted. Idling the looper lets
        // the fragment handle the event before the second check.
        assertFalse(fragment.checkCanDoRefresh(fragment.store_house_ptr_frame, lv, null));
        EventBus.getDefault().post(new CanMessageScollEvent(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.checkCanDoRefresh(fragment.store_house_ptr_frame, lv, null));
        server.atk6.receiveTalk(u.uid, "702", "李老师", "http://img/702.png", "在吗");
        // Calls the refresh callback directly instead of pulling the frame. The new chat from 702
        // should land at position 1, behind the system message.
        fragment.onRefreshBegin(fragment.store_house_ptr_frame);
        waitFor(() -> rows(lv) == 3 && "702".equals(row(lv, 1).toUid));

        // All three rows are already loaded, so load-more finds nothing. The footer shows its
        // end-of-list text and the row count stays 3.
        fragment.onLoadMore(fragment.load_more_list_view_container);
        TextView footer = fragment.getView().findViewById(R.id.cube_views_load_more_default_footer_text_view);
        assertEquals("没有更多了", footer.getText().toString());
        assertEquals(3, rows(lv));

        // Row 0 is the type "1" system message, and its click opens the system message detail.
        rowView(fragment, 0).performClick();
        Intent system = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(SystemMsgDetailActivity_.class.getName(), system.getComponent().getClassName());
    }

    @Test
    public void aChatsLongPressPinsAndDeletesItOnTheBackend() throws Exception {
        BackendServer.User u = signIn("13700000402");
        server.atk6.receiveTalk(u.uid, "711", "甲老师", null, "一");
        server.atk6.receiveTalk(u.uid, "712", "乙老师", null, "二");
        NewMessageFragment fragment = host();
        ListView lv = fragment.lv_content;
        // Waits until the later-seeded chat 712 sits first, so that pinning the other one visibly
        // moves it.
        waitFor(() -> rows(lv) == 2 && "712".equals(row(lv, 0).toUid));

        // Pins row 1 (711). It should move to the top with is_top "1", and the backend's topTalks
        // for this user should list it.
        choose(fragment, 1, "置顶该聊天");
        waitFor(() -> "711".equals(row(lv, 0).toUid) && "1".equals(row(lv, 0).is_top));
        assertTrue(server.state().topTalks.get(u.uid).contains("711"));

        // Row 1 is now 712. Deleting it leaves only 711 and records a removal for this user and
        // peer on the backend.
        choose(fragment, 1, "删除");
        waitFor(() -> rows(lv) == 1);
        assertEquals("711", row(lv, 0).toUid);
        assertTrue(server.state().talkRemovals.stream().anyMatch(r -> r.uid.equals(u.uid) && r.toUid.equals("712")));
    }

    /** Long-presses row i and taps the choice named. */
    private static void choose(NewMessageFragment fragment, int i, String name) {
        // performLongClick returns true only when a long-click listener handled it, so this also
        // asserts that the row has one.
        assertTrue(rowView(fragment, i).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The choice dialog is a framework DialogFragment, found under its generated class's
        // simple name as tag.
        DialogFragment dialog = (DialogFragment) fragment.getActivity().getFragmentManager()
                .findFragmentByTag(ChooseListDialogFragment_.class.getSimpleName());
        ListView choices = dialog.getDialog().findViewById(R.id.lv_choose);
        int index = -1;
        for (int c = 0; c < choices.getAdapter().getCount(); c++) {
            // Matches choices by their text. If a name appears twice, the last match wins.
            if (name.equals(choices.getAdapter().getItem(c))) index = c;
        }
        assertTrue(name, index >= 0);
        // Calls the list's item-click listener directly with a null view, and with position and id
        // both set to the found index.
        choices.getOnItemClickListener().onItemClick(choices, null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signedOutShowsOnlyTheSignInRow() throws Exception {
        NewMessageFragment fragment = host();
        ListView lv = fragment.lv_content;
        // Signed out, the list holds one row at once with no wait. That row is a sign-in prompt of
        // type "-10", and its click opens the login-way chooser.
        assertEquals(1, rows(lv));
        assertEquals("-10", row(lv, 0).type);
        assertEquals("小助", row(lv, 0).toName);
        rowView(fragment, 0).performClick();
        Intent login = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ChooseLoginWayActivity_.class.getName(), login.getComponent().getClassName());
    }
}
