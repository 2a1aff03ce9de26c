/*
 * Checks the account history screen against fund records and pay orders added to the stub backend.
 * Position 0 of the adapter is a balance header, and the positions after it are history rows. The
 * first test walks through paging with 25 top-ups of 10.00: a page of 20, then 5 more, then no
 * further rows, followed by a refresh back to one page. The second test shows a zero balance for
 * an empty account, and shows a paid balance order listed as a debit.
 */
package com.jalvitra.welreno.mine;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitra.welreno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountHistoryActivityTest extends MineTestSupport {

    @Test
    public void fundPagesLoadRefreshAndLoadMore() throws Exception {
        BackendServer.User u = signIn("13700000011");
        // 25 top-ups of 10.00 give a balance of 250.00 and two pages of 20 and 5, with the last
        // one added shown first.
        for (int i = 1; i <= 25; i++) {
            server.mine.addFund(u.uid, "充值" + i, new BigDecimal("10.00"), "O" + i, "2", null);
        }
        AccountHistoryActivity activity = Robolectric.buildActivity(AccountHistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_content);
        // the balance header and the newest page of 20
        waitFor(() -> activity.adapter.getCount() == 21);
        assertEquals(21, activity.adapter.getCount());
        // getView with a null convertView inflates a fresh view. Position 0 is the header that
        // holds the balance.
        android.view.View head = activity.adapter.getView(0, null, list);
        assertEquals("250.00", ((TextView) head.findViewById(R.id.tv_balance)).getText().toString());
        android.view.View first = activity.adapter.getView(1, null, list);
        assertEquals("充值25", ((TextView) first.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("+10.00", ((TextView) first.findViewById(R.id.tv_money_change)).getText().toString());

        // The second page holds the remaining 5 rows, so the count becomes 1 + 20 + 5 = 26 and the
        // first top-up added sits last, at position 25.
        activity.onLoadMore(null);
        waitFor(() -> activity.adapter.getCount() == 26);
        android.view.View last = activity.adapter.getView(25, null, list);
        assertEquals("充值1", ((TextView) last.findViewById(R.id.tv_type)).getText().toString());
        // a short page ended the list: loading more asks for nothing
        activity.onLoadMore(null);
        // Idling the main looper lets any posted work run, so an unchanged count of 26 shows that
        // no third page was added.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(26, activity.adapter.getCount());

        // A refresh loads from the first page again, so the list drops back to the header plus 20
        // rows.
        activity.onRefreshBegin(activity.findViewById(R.id.store_house_ptr_frame));
        waitFor(() -> activity.adapter.getCount() == 21);

        // Tapping recharge in the header inflated above starts RechargeActivity, which is read
        // from the application's started activities.
        head.findViewById(R.id.tv_recharge).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void balancePaymentsEnterTheHistoryAndAnEmptyAccountShowsZero() throws Exception {
        BackendServer.User u = signIn("13700000012");
        AccountHistoryActivity empty = Robolectric.buildActivity(AccountHistoryActivity.class).setup().get();
        ListView list = empty.findViewById(R.id.lv_content);
        // With no records the list is only the header. The test also waits for hasMore to turn
        // false, so the first load is known to be done.
        waitFor(() -> empty.adapter.getDataList() != null && empty.adapter.getCount() == 1 && empty.hasMore == false);
        android.view.View head = empty.adapter.getView(0, null, list);
        assertEquals("0.00", ((TextView) head.findViewById(R.id.tv_balance)).getText().toString());

        // A 100.00 top-up and a paid 30 order, with the user's balance lowered by hand to match,
        // give two rows and a 70.00 header. The payment sits at position 1 and is shown as -30.00.
        server.mine.addFund(u.uid, "充值", new BigDecimal("100.00"), null, "2", null);
        BackendServer.PayOrder po = server.state().addPayOrder(u.uid, new BigDecimal("30"), "个人心理咨询", "O77");
        po.status = "paid";
        u.balance = u.balance.subtract(po.money);
        AccountHistoryActivity activity = Robolectric.buildActivity(AccountHistoryActivity.class).setup().get();
        ListView list2 = activity.findViewById(R.id.lv_content);
        waitFor(() -> activity.adapter.getCount() == 3);
        android.view.View paid = activity.adapter.getView(1, null, list2);
        assertEquals("个人心理咨询", ((TextView) paid.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("-30.00", ((TextView) paid.findViewById(R.id.tv_money_change)).getText().toString());
        android.view.View head2 = activity.adapter.getView(0, null, list2);
        assertEquals("70.00", ((TextView) head2.findViewById(R.id.tv_balance)).getText().toString());
    }
}
