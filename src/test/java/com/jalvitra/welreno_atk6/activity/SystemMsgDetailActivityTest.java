/*
 * Tests the system-message list for one message type against the server. The first load shows 20
 * rows, newest first. onLoadMore appends the next page, and onRefreshBegin replaces the list with
 * a fresh first page. A row opens its link in H5CallPhoneDetailActivity with the message as share
 * title and image. Signed out, the load fails with a toast and the empty view. Messages are
 * created with server.atk6.sendMessage (uid, type, content, link, image), and start(1) must list
 * only type 1.
 */
package com.jalvitra.welreno_atk6.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno_atk6.R;
import com.welreno.user.LoginUtils;
import com.welreno.ydlcommon.h5.H5Params;
import com.welreno.ydlcommon.h5.NewH5Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;
import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older system-message list (SystemMsgDetailActivity, started through SystemMsgDetailActivity_).
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMsgDetailActivityTest extends AppTestBase {

    @After
    public void signOut() {
        LoginUtils.logoutClearLocal();
    }

    /**
     * Starts the screen for one message type, passed through the generated builder.
     */
    private static SystemMsgDetailActivity_ start(int type) {
        Intent intent = SystemMsgDetailActivity_.intent(RuntimeEnvironment.getApplication()).type(type).get();
        return Robolectric.buildActivity(SystemMsgDetailActivity_.class, intent).setup().get();
    }

    /**
     * The adapter count includes header and footer views, such as a load-more footer, so they are
     * subtracted to count message rows.
     */
    private static int rows(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /**
     * Positions are ListView positions, so the cast holds only while no header view sits before
     * the rows.
     */
    private static String content(ListView lv, int position) {
        return ((ResponseStruct.MsgData) lv.getItemAtPosition(position)).content;
    }

    @Test
    public void listsTheSystemMessagesWithRefreshAndLoadMore() throws Exception {
        BackendServer.User u = signIn("13700000101");
        // Each of the 25 type-1 links ends in "?". The type-2 message must not appear, so the
        // count stops at 25.
        for (int i = 1; i <= 25; i++) {
            server.atk6.sendMessage(u.uid, 1, "通知" + i, server.url() + "files/n" + i + ".html?", null);
        }
        server.atk6.sendMessage(u.uid, 2, "别的消息", null, null);

        SystemMsgDetailActivity_ page = start(1);
        ListView lv = page.findViewById(R.id.lv_content);
        // The first page is 20 rows, newest first: row 0 is "通知25", and after load more row 24 is
        // "通知1".
        waitFor(() -> rows(lv) == 20);
        assertEquals("通知25", content(lv, 0));

        LoadMoreListViewContainer more = page.findViewById(R.id.load_more_list_view_container);
        page.onLoadMore(more);
        waitFor(() -> rows(lv) == 25);
        assertEquals("通知1", content(lv, 24));

        server.atk6.sendMessage(u.uid, 1, "新通知", null, null);
        PtrFrameLayout frame = page.findViewById(R.id.store_house_ptr_frame);
        page.onRefreshBegin(frame);
        // Refresh replaces the list rather than appending to it: it drops back to 20 rows with
        // "新通知" first.
        waitFor(() -> rows(lv) == 20 && "新通知".equals(content(lv, 0)));
        // Advancing the clock 1800 ms lets tasks posted with a delay after the refresh run inside
        // this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
    }

    @Test
    public void afterTheLastPageARefreshLetsLoadMoreFetchAgain() throws Exception {
        BackendServer.User u = signIn("13700000103");
        for (int i = 1; i <= 25; i++) {
            server.atk6.sendMessage(u.uid, 1, "通知" + i, null, null);
        }
        SystemMsgDetailActivity_ page = start(1);
        ListView lv = page.findViewById(R.id.lv_content);
        waitFor(() -> rows(lv) == 20);
        LoadMoreListViewContainer more = page.findViewById(R.id.load_more_list_view_container);
        page.onLoadMore(more);
        waitFor(() -> rows(lv) == 25);

        page.onRefreshBegin(page.findViewById(R.id.store_house_ptr_frame));
        waitFor(() -> rows(lv) == 20);
        page.onLoadMore(more);
        waitFor(() -> rows(lv) == 25);
        assertEquals("通知1", content(lv, 24));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
    }

    @Test
    public void aRowOfALaterPageOpensItsOwnLinkWithoutTheTrailingMark() throws Exception {
        BackendServer.User u = signIn("13700000102");
        // With 22 messages the second page holds 2, and position 21, the last row, is "通知1".
        for (int i = 1; i <= 22; i++) {
            server.atk6.sendMessage(u.uid, 1, "通知" + i, server.url() + "files/n" + i + ".html?", "http://img/" + i);
        }
        SystemMsgDetailActivity_ page = start(1);
        ListView lv = page.findViewById(R.id.lv_content);
        waitFor(() -> rows(lv) == 20);
        page.onLoadMore(page.findViewById(R.id.load_more_list_view_container));
        waitFor(() -> rows(lv) == 22);

        // Calls the item click listener directly, with position and id 21 and no view.
        lv.getOnItemClickListener().onItemClick(lv, null, 21, 21);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(H5CallPhoneDetailActivity_.class.getName(), next.getComponent().getClassName());
        NewH5Activity detail = Robolectric.buildActivity(H5CallPhoneDetailActivity_.class, next).setup().get();
        H5Params params = (H5Params) detail.getIntent().getSerializableExtra("h5_params");
        // The stored link "n1.html?" opens without its trailing "?", and the share data comes from
        // that row's content and image.
        assertEquals(server.url() + "files/n1.html", params.getUrl());
        assertEquals("通知1", params.getShareData().getTitle());
        assertEquals("http://img/1", params.getShareData().getImg());
    }

    @Test
    public void signedOutShowsTheNetworkToastAndTheEmptyView() throws Exception {
        // No sign-in, so the request fails.
        SystemMsgDetailActivity_ page = start(1);
        waitFor(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_empty).getVisibility());
    }
}
