/*
 * Drives RechargeActivity against the stub backend's recharge orders. A preset or typed amount
 * followed by the next button creates an unpaid order and starts PayActivity, with the order's id
 * in its PayParams. orderOf returns the user's order that comes last in the iteration order of the
 * server's recharges map. A cancelled payment result leaves the screen open, starts nothing and
 * keeps the order unpaid. A new amount typed afterwards creates a fresh order.
 */
package com.jalvitra.welreno.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.jalvitra.welreno.R;
import com.welreno.ydlcommon.pay.PayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest extends MineTestSupport {

    /**
     * Scans every recharge order and keeps the last one whose uid matches, or returns null when
     * the user has none. equals is called on u.uid, so orders with a null uid are skipped.
     */
    private static BackendServer.RechargeOrder orderOf(BackendServer.User u) {
        BackendServer.RechargeOrder found = null;
        for (BackendServer.RechargeOrder ro : server.state().recharges.values()) {
            if (u.uid.equals(ro.uid)) found = ro;
        }
        return found;
    }

    @Test
    public void pickedAmountMakesAnUnpaidOrderAndAnUnpaidPaymentShowsNoResult() throws Exception {
        BackendServer.User u = signIn("13700000021");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Selecting rcb_03 and pressing next creates an order for 150.00, as the asserts below
        // show.
        activity.findViewById(R.id.rcb_03).performClick();
        activity.findViewById(R.id.rcb_next).performClick();
        // A one-slot array lets the lambda store the started intent, because a lambda can only
        // capture effectively final locals. The wait ends once an activity has been started.
        Intent[] pay = new Intent[1];
        waitFor(() -> (pay[0] = shadowOf(activity).getNextStartedActivity()) != null);

        BackendServer.RechargeOrder order = orderOf(u);
        assertNotNull(order);
        assertEquals(new BigDecimal("150.00"), order.money);
        assertEquals("unpaid", order.status);
        assertEquals("com.welreno.ydlcommon.pay.PayActivity", pay[0].getComponent().getClassName());
        PayParams params = pay[0].getParcelableExtra("params");
        // The payment's id is the order's rechargeId, which links the payment to this order.
        assertEquals(order.rechargeId, params.getPayId());

        // the payment does not complete: the screen stays, with no result screen
        shadowOf(activity).receiveResult(pay[0], Activity.RESULT_CANCELED, null);
        // RESULT_CANCELED with no data starts no result screen and does not finish the activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("unpaid", orderOf(u).status);
    }

    @Test
    public void typedAmountIsCheckedBeforeAnOrderIsMade() throws Exception {
        BackendServer.User u = signIn("13700000022");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        activity.findViewById(R.id.recharge_tv).performClick();
        // Idling two seconds of main-looper time lets delayed work after the recharge_tv tap run,
        // after which the amount field is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        EditText amount = activity.findViewById(R.id.recharge_et);
        assertEquals(View.VISIBLE, amount.getVisibility());

        activity.findViewById(R.id.rcb_next).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // An amount with a leading zero, such as 050, is refused with a toast and the field is
        // cleared. Neither this refusal nor the empty one creates an order.
        amount.setText("050");
        activity.findViewById(R.id.rcb_next).performClick();
        assertEquals("金额不能以0开头", ShadowToast.getTextOfLatestToast());
        assertEquals("", amount.getText().toString());
        assertNull(orderOf(u));

        // 88 is accepted and ordered as 88.00, the amount with two decimal places.
        amount.setText("88");
        activity.findViewById(R.id.rcb_next).performClick();
        waitFor(() -> orderOf(u) != null);
        assertEquals(new BigDecimal("88.00"), orderOf(u).money);
    }

    @Test
    public void anotherTypedAmountAfterAnUnpaidPaymentIsTheOneOrdered() throws Exception {
        BackendServer.User u = signIn("13700000023");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        activity.findViewById(R.id.recharge_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        EditText amount = activity.findViewById(R.id.recharge_et);
        amount.setText("88");
        activity.findViewById(R.id.rcb_next).performClick();
        Intent[] pay = new Intent[1];
        waitFor(() -> (pay[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The first order's id is kept so that the second wait can tell when a different order has
        // become the last one.
        String first = orderOf(u).rechargeId;
        shadowOf(activity).receiveResult(pay[0], Activity.RESULT_CANCELED, null);

        // The field still holds 88 after the cancelled payment; replacing it with 120 creates a
        // new unpaid order for 120.00.
        amount.setText("120");
        activity.findViewById(R.id.rcb_next).performClick();
        waitFor(() -> !first.equals(orderOf(u).rechargeId));
        assertEquals(new BigDecimal("120.00"), orderOf(u).money);
        assertEquals("unpaid", orderOf(u).status);
    }
}
