/*
 * Robolectric tests of PayActivity against the backend held by AppTestBase. Each test signs in its
 * own phone with a set balance, adds a pay order of 20 at the backend, opens the pay screen for it
 * and presses pay. The tests check how the screen pays. It pays entirely from the balance when the
 * balance covers the order, and it refuses when the balance fell after the screen loaded it. For
 * WeChat or Alipay it leaves a recharge order at the backend for the part still owed, and that
 * order stays unpaid. The sign-in lives in memory, so it is cleared after every test.
 */
package com.welreno.ydlcommon.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.router.AppIn;
import com.welreno.ydlcommon.view.JumpTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest extends AppTestBase {

    /** The sign-in is kept in memory across tests: sign out after each one. */
    @After
    public void signOut() {
        AppIn.INSTANCE.clearUserInfo();
    }

    /**
     * The balance is set directly on the backend's user record after sign-in. Parsing the string
     * into a BigDecimal keeps its scale, so "50.00" is shown as 50.00.
     */
    private static BackendServer.User signIn(String phone, String balance) {
        BackendServer.User user = signIn(phone);
        user.balance = new BigDecimal(balance);
        return user;
    }

    /** The pay screen for an order of the stand-in, as YdlCommonOut.startPayActivity opens it; its balance loaded. */
    private static Activity payScreen(BackendServer.PayOrder order) throws InterruptedException {
        // The params tie the screen to the backend order through payId. The amount travels as a
        // float, so an order of 20 becomes 20.0f.
        PayParams params = new PayParams();
        params.setType(PayParams.CREATOR.getPAY());
        params.setTitle(order.title);
        params.setNeedPay(order.money.floatValue());
        params.setPayId(order.payId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("params", params);
        Activity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        JumpTextView canUse = pay.findViewById(R.id.jtv_can_use_money);
        // setup() returns before the balance is shown, so the helper polls until jtv_can_use_money
        // has right text; the tests then start from a loaded screen.
        waitFor(() -> !canUse.getRightText().isEmpty());
        return pay;
    }

    private static String lastToast() {
        // Gives the newest toast Robolectric recorded, or null when none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void enoughBalancePaysFromTheBalanceAndReturnsOk() throws Exception {
        BackendServer.User user = signIn("13700000801", "50.00");
        BackendServer.PayOrder order = server.state().addPayOrder(user.uid, new BigDecimal("20"), "红包", null);
        Activity pay = payScreen(order);
        assertEquals("50.00", ((JumpTextView) pay.findViewById(R.id.jtv_can_use_money)).getRightText());
        // A balance of 50 covers the order of 20, so the channel selection stays hidden.
        assertEquals(View.GONE, pay.findViewById(R.id.ll_select_pay).getVisibility());

        pay.findViewById(R.id.rcb_pay).performClick();
        waitFor(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("paid", order.status);
        // 50 − 20 = 30 is checked with compareTo, so 30 and 30.00 count as equal despite their
        // different scales.
        assertEquals(0, new BigDecimal("30.00").compareTo(user.balance));
    }

    @Test
    public void balanceSpentMeanwhileIsRefusedAndNothingIsPaid() throws Exception {
        BackendServer.User user = signIn("13700000802", "50.00");
        BackendServer.PayOrder order = server.state().addPayOrder(user.uid, new BigDecimal("20"), "红包", null);
        Activity pay = payScreen(order);
        // The balance is cut to 5 after the screen has shown 50, so the screen still offers to pay
        // from the balance. The test waits for the toast, and the order and the balance must stay
        // untouched.
        user.balance = new BigDecimal("5.00");

        pay.findViewById(R.id.rcb_pay).performClick();
        waitFor(() -> "余额不足，请先充值".equals(lastToast()));
        assertFalse(pay.isFinishing());
        assertEquals("unpaid", order.status);
        assertEquals(0, new BigDecimal("5.00").compareTo(user.balance));
    }

    @Test
    public void weChatPayMakesItsOrderForTheShortfallAndEndsUnpaid() throws Exception {
        BackendServer.User user = signIn("13700000803", "5.00");
        BackendServer.PayOrder order = server.state().addPayOrder(user.uid, new BigDecimal("20"), "红包", null);
        Activity pay = payScreen(order);
        // A balance of 5 against an order of 20 leaves 20 − 5 = 15.00 to pay, and the channel
        // selection is shown.
        assertEquals("15.00", ((JumpTextView) pay.findViewById(R.id.jtv_should_pay)).getRightText());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_select_pay).getVisibility());

        pay.findViewById(R.id.rcb_pay).performClick();
        // With no channel picked, pay goes through WeChat. The test waits for a toast that
        // mentions it, then checks that the backend holds a "wx" recharge of 15 that stays unpaid.
        // The order is not paid and the balance of 5 is not touched.
        waitFor(() -> lastToast() != null && lastToast().contains("微信"));
        BackendServer.RechargeOrder wx = rechargeFor(order);
        assertEquals("wx", wx.channel);
        assertEquals(0, new BigDecimal("15.00").compareTo(wx.money));
        assertEquals("unpaid", wx.status);
        assertEquals("unpaid", order.status);
        assertFalse(pay.isFinishing());
        assertEquals(0, new BigDecimal("5.00").compareTo(user.balance));
    }

    @Test
    public void alipayMakesItsOrderAndEndsUnpaid() throws Exception {
        BackendServer.User user = signIn("13700000804", "0");
        BackendServer.PayOrder order = server.state().addPayOrder(user.uid, new BigDecimal("20"), "红包", null);
        Activity pay = payScreen(order);
        // Any earlier toast is saved first, so the wait below needs a new one; the new toast's
        // text is not checked.
        String before = lastToast();

        // Alipay is picked before pay. With a balance of 0, the recharge must cover the full
        // 20.00.
        pay.findViewById(R.id.ll_alipay).performClick();
        pay.findViewById(R.id.rcb_pay).performClick();
        waitFor(() -> lastToast() != null && !lastToast().equals(before));
        BackendServer.RechargeOrder ali = rechargeFor(order);
        assertEquals("ali", ali.channel);
        assertEquals(0, new BigDecimal("20.00").compareTo(ali.money));
        assertEquals("unpaid", ali.status);
        assertEquals("unpaid", order.status);
        assertFalse(pay.isFinishing());
    }

    private static BackendServer.RechargeOrder rechargeFor(BackendServer.PayOrder order) {
        // Scans every backend recharge and returns the first whose payId matches the order. If
        // none matches, it fails with an AssertionError that names the payId.
        for (BackendServer.RechargeOrder r : server.state().recharges.values()) {
            if (order.payId.equals(r.payId)) return r;
        }
        throw new AssertionError("no recharge order for " + order.payId);
    }
}
