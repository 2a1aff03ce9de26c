/*
 * Robolectric tests for PhoneCallActivity against the inherited BackendServer, whose users, calls
 * and coupons are set through signIn and server.im. Results arrive asynchronously, so waitFor
 * polls view state until the expected rows or visibilities appear. Offline cases point the
 * "server.url" system property at a local port with no listener and restore it in finally. Each
 * test ends signed out.
 */
package com.jalvitra.welreno.phonecall;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.activity.PhoneCallActivity;
import com.jalvitra.welreno.mine.RechargeActivity;
import com.jalvitra.welreno.redpacket.MyRedPacketActivity;
import com.welreno.user.LoginUtils;
import com.welreno.user.ui.ChooseLoginWayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;
import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The listening-call screen: the user's call records page by page with the fee, the balance and
 * an unused coupon; refresh, load more, and the coupon, buy and retry controls.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallActivityTest extends AppTestBase {

    @After
    public void signOut() {
        // Local login state is cleared so the next test starts signed out.
        LoginUtils.logoutClearLocal();
    }

    /** Rows of the list (the load-more footer is not one). */
    private static int rows(ListView list) {
        // When a ListView has headers or footers, its adapter is wrapped and counts them. For
        // example, 10 records plus the footer make a count of 11, which gives 10 rows.
        return list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }

    private static String text(PhoneCallActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theRecordsPageWithFeeBalanceAndCouponRefreshAndLoadMore() throws Exception {
        BackendServer.User u = signIn("13790000011");
        // Edits to the server's data are made under its state lock so they do not interleave with
        // requests it is answering.
        synchronized (server.state()) {
            u.balance = new BigDecimal("30.00");
            server.im.coupons.put(u.uid, new BigDecimal("5"));
        }
        for (int i = 1; i <= 12; i++) {
            // The day is padded to two digits (3 becomes 03), so every time string has the same
            // width.
            server.im.addCall(u.uid, "倾听者" + i, "2026-12-" + (i < 10 ? "0" + i : i) + " 20:00", 15);
        }
        PhoneCallActivity a = Robolectric.buildActivity(PhoneCallActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_content);
        // The first page holds 10 of the 12 calls. The fee, balance and coupon fill in
        // asynchronously, so the wait covers all of them.
        waitFor(() -> rows(list) == 10 && text(a, R.id.tv_remain_money).length() > 0
                && text(a, R.id.tv_fee).contains("元/次") && a.findViewById(R.id.ll_coupon).getVisibility() == View.VISIBLE);
        assertEquals("19.9元/次(15分钟)", text(a, R.id.tv_fee));
        assertEquals("当前余额：30.00元", text(a, R.id.tv_remain_money));
        assertEquals("您有一个5元红包还未使用，现在连接，享立减优惠！", text(a, R.id.tv_coupon));
        // The static available_money field must hold the balance of 30.00 as a float.
        assertEquals(30f, PhoneCallActivity.available_money, 0.001f);
        assertEquals(View.GONE, a.findViewById(R.id.ll_reflesh).getVisibility());

        // newest first; the next page holds the two oldest and is the last
        a.onLoadMore((LoadMoreListViewContainer) a.findViewById(R.id.load_more_list_view_container));
        waitFor(() -> rows(list) == 12);
        assertEquals("倾听者1", ((com.jalvitra.welreno.data.ResponseStruct.TellData) list.getAdapter().getItem(11)).name);
        a.onLoadMore((LoadMoreListViewContainer) a.findViewById(R.id.load_more_list_view_container));
        // After the last page, another load adds nothing, and the count is checked at once at 12.
        assertEquals(12, rows(list));

        // a refresh starts again from the first page, with the new call on top, and the coupon used
        server.im.addCall(u.uid, "倾听者13", "2026-12-13 20:00", 15);
        synchronized (server.state()) {
            server.im.coupons.remove(u.uid);
        }
        a.onRefreshBegin((PtrFrameLayout) a.findViewById(R.id.store_house_ptr_frame));
        // A refresh goes back to the first page of 10 rows. The coupon row hides because the
        // coupon was removed on the server.
        waitFor(() -> rows(list) == 10 && a.findViewById(R.id.ll_coupon).getVisibility() == View.GONE);
        assertEquals("倾听者13", ((com.jalvitra.welreno.data.ResponseStruct.TellData) list.getAdapter().getItem(0)).name);
    }

    @Test
    public void offlineTheRetryPanelShowsAndALoadMoreThatFailsEndsItsFooterAndIsAskedForAgain() throws Exception {
        BackendServer.User u = signIn("13790000013");
        for (int i = 1; i <= 25; i++) {
            server.im.addCall(u.uid, "倾听者" + i, "2026-11-" + (i < 10 ? "0" + i : i) + " 20:00", 15);
        }
        String offline;
        // Port 0 gets a free port. Closing the socket leaves nothing listening there, so requests
        // to that URL are refused.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            offline = "http://127.0.0.1:" + closed.getLocalPort() + "/v3/";
        }
        try {
            System.setProperty("server.url", offline);
            PhoneCallActivity a = Robolectric.buildActivity(PhoneCallActivity.class).setup().get();
            waitFor(() -> a.findViewById(R.id.ll_reflesh).getVisibility() == View.VISIBLE);
            System.setProperty("server.url", server.url());
            // The retry panel is clicked with the real URL restored, and the reload must fill the
            // first page.
            a.findViewById(R.id.ll_reflesh).performClick();
            ListView list = a.findViewById(R.id.lv_content);
            waitFor(() -> rows(list) == 10);

            // the footer's load-more fails offline, then signed out (106): each time the footer
            // ends, and the next one brings the second page
            View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
            System.setProperty("server.url", offline);
            footer.performClick();
            // INVISIBLE after a failure means the footer left its loading state, so it can be
            // clicked again.
            waitFor(() -> footer.getVisibility() == View.INVISIBLE);
            System.setProperty("server.url", server.url());
            LoginUtils.logoutClearLocal();
            footer.performClick();
            waitFor(() -> footer.getVisibility() == View.INVISIBLE);
            // Signing in again with the same number restores a session for the final load.
            signIn("13790000013");
            footer.performClick();
            waitFor(() -> rows(list) > 10);
            assertEquals(20, rows(list));
            // With 25 calls newest first, index 0 is call 25 and index 10 is call 15, the first
            // row of page two.
            assertEquals("倾听者15", ((com.jalvitra.welreno.data.ResponseStruct.TellData) list.getAdapter().getItem(10)).name);
        } finally {
            // The property is restored even if an assert fails, so later tests reach the real
            // server.
            System.setProperty("server.url", server.url());
        }
    }

    @Test
    public void theCouponOpensRedPacketsBuyRechargesAndALoggedOutUserIsSentToLogin() throws Exception {
        signIn("13790000012");
        PhoneCallActivity a = Robolectric.buildActivity(PhoneCallActivity.class).setup().get();
        a.findViewById(R.id.ll_coupon).performClick();
        assertEquals(MyRedPacketActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Posted main-looper work runs before the next click, so that click is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.rcb_buy).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // signed out: the list can't load (106), the retry panel shows, and buying asks to log in
        LoginUtils.logoutClearLocal();
        PhoneCallActivity out = Robolectric.buildActivity(PhoneCallActivity.class).setup().get();
        waitFor(() -> out.findViewById(R.id.ll_reflesh).getVisibility() == View.VISIBLE);
        out.findViewById(R.id.rcb_buy).performClick();
        // A signed-out buy goes to the login choice instead of recharge.
        assertEquals(ChooseLoginWayActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        // retry: still signed out, the panel stays
        shadowOf(Looper.getMainLooper()).idle();
        out.findViewById(R.id.ll_reflesh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> out.findViewById(R.id.ll_reflesh).getVisibility() == View.VISIBLE);
        // The retry still fails while signed out, so the list stays empty.
        assertEquals(0, rows(out.findViewById(R.id.lv_content)));
    }
}
