/*
 * Drives the red packet screens against the server object. It covers sending a packet from
 * SendRedPacketActivity through the pay screen, the RedPacketActivity variants chosen by the
 * status in its intent, and the MyRedPacketActivity history list. Helpers open each screen through
 * the Companion newIntent factories. packetTo and seedPacket read and write the server's red
 * packet map directly. Each test signs a user in by phone number, and each test uses fresh numbers
 * so no packets are shared.
 */
package com.jalvitra.welreno.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.activity.InputPhoneActivity;
import com.jalvitra.welreno.router.AppIn;
import com.welreno.course.CourseActivity;
import com.jalvitra.welreno.activity.PhoneCallActivity;
import com.welreno.ydlcommon.pay.PayActivity;
import com.welreno.ydlcommon.pay.PayParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubs.server.BackendServer;
import stubs.server.PayRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest extends AppTestBase {

    /** The sign-in is kept in memory across tests: sign out after each one. */
    @After
    public void signOut() {
        // AppIn holds the signed-in user across tests, so clearing it here keeps one test's login
        // from leaking into the next.
        AppIn.INSTANCE.clearUserInfo();
    }

    /**
     * Scans every stored packet and returns the last one addressed to toUid, or null when none is.
     * The amount test relies on the null to prove nothing was created. The tests that call it
     * create at most one packet per recipient.
     */
    private static PayRoutes.RedPacket packetTo(String toUid) {
        PayRoutes.RedPacket found = null;
        for (PayRoutes.RedPacket p : server.pay.redPackets.values()) {
            if (p.toUid.equals(toUid)) found = p;
        }
        return found;
    }

    /**
     * newIntent is given a throwaway plain activity as its context; only the returned send screen
     * is used.
     */
    private static Activity sendScreen(String toUid) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = SendRedPacketActivity.Companion.newIntent(from, toUid);
        return Robolectric.buildActivity(SendRedPacketActivity.class, intent).setup().get();
    }

    /**
     * status picks which variant the screen shows. Tests pass the Companion constants
     * FIRST_REGISTER, REGISTER or USER, and the application context is enough to build the intent.
     */
    private static Activity redPacket(int status) {
        Intent intent = RedPacketActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), status);
        return Robolectric.buildActivity(RedPacketActivity.class, intent).setup().get();
    }

    // ---------------------------------------------------------------- send a red packet

    @Test
    public void aPacketGoesThroughThePayScreenAndUnpaidIsNotSent() throws Exception {
        // me is the signed-in sender. to is only logged in on the server so that a recipient uid
        // exists. The amount field keeps its default, so the hint reads 2.0.
        BackendServer.User me = signIn("13700000811");
        BackendServer.User to = server.state().login("13700000812");
        Activity send = sendScreen(to.uid);
        assertEquals("2.0", ((TextView) send.findViewById(R.id.tv_price_hint)).getText().toString());
        ((EditText) send.findViewById(R.id.recharge_thanks_content)).setText("谢谢倾听");

        // By the time a started-for-result intent appears, the packet and its pay order already
        // exist on the server, since the pay params carry that packet's payId.
        send.findViewById(R.id.rcb_next).performClick();
        ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (pay[0] = shadowOf(send).getNextStartedActivityForResult()) != null);
        assertEquals(PayActivity.class.getName(), pay[0].intent.getComponent().getClassName());
        // receiveResult below matches the result to this request by passing back the same intent.
        assertEquals(44, pay[0].requestCode);
        PayParams params = pay[0].intent.getParcelableExtra("params");
        PayRoutes.RedPacket packet = packetTo(to.uid);
        assertEquals(packet.payId, params.getPayId());
        // needPay is a float, compared with zero tolerance against the 2.0 default amount.
        assertEquals(2.0f, params.getNeedPay(), 0f);
        assertEquals(me.uid, packet.uid);
        assertEquals("谢谢倾听", packet.title);

        // the pay screen comes back unpaid: the packet stays unsent and the screen stays open
        shadowOf(send).receiveResult(pay[0].intent, Activity.RESULT_CANCELED, null);
        // Cancelling keeps the send screen open. The pay order, found by the packet's payId, stays
        // unpaid, and neither user's sent list holds the packet.
        assertFalse(send.isFinishing());
        assertEquals("unpaid", server.state().payOrders.get(packet.payId).status);
        assertTrue(server.pay.sent(me.uid).isEmpty());
        assertTrue(server.pay.sent(to.uid).isEmpty());
    }

    @Test
    public void anEmptyOrTooSmallAmountIsRefusedBeforeAnyPacketIsMade() throws Exception {
        signIn("13700000813");
        BackendServer.User to = server.state().login("13700000814");
        Activity send = sendScreen(to.uid);
        EditText amount = send.findViewById(R.id.recharge_et);
        TextView hint = send.findViewById(R.id.tv_price_hint);

        // The hint shows the amount cut to one decimal place. Empty and .05 both show 0.0 and are
        // refused with the same toast, and 3.79 shows 3.7 rather than rounding to 3.8.
        amount.setText("");
        assertEquals("0.0", hint.getText().toString());
        send.findViewById(R.id.rcb_next).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

        amount.setText(".05");
        assertEquals("0.0", hint.getText().toString());
        send.findViewById(R.id.rcb_next).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

        // A valid amount only updates the hint. Without a click on next, no pay screen is started
        // and no packet reaches the server.
        amount.setText("3.79");
        assertEquals("3.7", hint.getText().toString());
        assertNull(shadowOf(send).getNextStartedActivityForResult());
        assertNull(packetTo(to.uid));
    }

    // ---------------------------------------------------------------- red packet screen

    @Test
    public void firstRegistrationFetchesTheCouponCodeAndShowsIt() throws Exception {
        // With FIRST_REGISTER the screen fetches a coupon code for the signed-in user and only
        // then shows the code view. The test therefore waits for the view to become visible before
        // reading its text, which embeds the code stored on the server for me.uid.
        BackendServer.User me = signIn("13700000815");
        Activity packet = redPacket(RedPacketActivity.Companion.getFIRST_REGISTER());
        TextView code = packet.findViewById(R.id.tv_coupon_code);
        waitFor(() -> code.getVisibility() == View.VISIBLE);
        assertEquals("优惠码：" + server.pay.couponCodes.get(me.uid) + "（仅限课程使用）", code.getText().toString());
        // Once the code is shown, the packet image and the progress view are hidden and the detail
        // panel is visible.
        assertEquals(View.GONE, packet.findViewById(R.id.iv_red_packet).getVisibility());
        assertEquals(View.GONE, packet.findViewById(R.id.prb).getVisibility());
        assertEquals(View.VISIBLE, packet.findViewById(R.id.packet_detail).getVisibility());

        // The course button starts CourseActivity with a bundle extra and finishes the packet
        // screen.
        packet.findViewById(R.id.btn_use_course_code).performClick();
        Intent next = shadowOf(packet).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("bundle"));
        assertTrue(packet.isFinishing());
    }

    @Test
    public void aFailedCouponFetchShowsTheBackendsMessage() throws Exception {
        // Signing out first makes the coupon fetch fail. The screen then shows the expected error
        // toast and leaves the code view hidden.
        AppIn.INSTANCE.clearUserInfo();
        Activity packet = redPacket(RedPacketActivity.Companion.getFIRST_REGISTER());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, packet.findViewById(R.id.tv_coupon_code).getVisibility());
    }

    @Test
    public void theRegisterPacketOpensPhoneEntryAndTheUserPacketOpensTheHotline() {
        // REGISTER and USER both show the packet image with no detail panel. Tapping the image
        // finishes the screen and opens phone entry with smsAction register in the first case, and
        // the phone call screen in the second.
        Activity register = redPacket(RedPacketActivity.Companion.getREGISTER());
        assertEquals(View.VISIBLE, register.findViewById(R.id.iv_red_packet).getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.packet_detail).getVisibility());
        register.findViewById(R.id.iv_red_packet).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(InputPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("register", next.getStringExtra("smsAction"));
        assertTrue(register.isFinishing());

        Activity user = redPacket(RedPacketActivity.Companion.getUSER());
        user.findViewById(R.id.iv_red_packet).performClick();
        assertEquals(PhoneCallActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
        assertTrue(user.isFinishing());
    }

    @Test
    public void closeAndATapOutsideThePacketFinishIt() {
        // Closing starts no other screen. The root view serves as the area outside the packet, so
        // a tap on it also finishes the screen.
        Activity closed = redPacket(RedPacketActivity.Companion.getUSER());
        closed.findViewById(R.id.iv_close).performClick();
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(closed).getNextStartedActivity());

        Activity outside = redPacket(RedPacketActivity.Companion.getREGISTER());
        outside.findViewById(R.id.red_pocket_root).performClick();
        assertTrue(outside.isFinishing());
    }

    // ---------------------------------------------------------------- my red packets

    @Test
    public void myRedPacketsListsThePaidOnesSentAndReceived() throws Exception {
        // Three packets are seeded: a paid one from me, a paid one to me, and an unpaid one from
        // me. The unpaid one must not be listed, so the count settles at 2.
        BackendServer.User me = signIn("13700000816");
        BackendServer.User friend = server.state().login("13700000817");
        PayRoutes.RedPacket sent = seedPacket(me, friend, "8.80", true);
        seedPacket(friend, me, "5.20", true);
        seedPacket(me, friend, "1.00", false);

        Activity mine = Robolectric.buildActivity(MyRedPacketActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.lv_red_packet);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, mine.findViewById(R.id.tv_empty).getVisibility());
        // Position 1 holds the sent 8.80 packet and position 0 the received 5.20 one. Sent amounts
        // show a minus sign with the recipient's nickname; received ones show a plus sign with the
        // sender's.
        MyRedPacket first = (MyRedPacket) list.getAdapter().getItem(1);
        assertEquals(sent.id, first.getId());
        // getView is called with no recycled view, so each row is built straight from the adapter
        // rather than read from the list on screen.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("发给 " + friend.nickname, ((TextView) row.findViewById(R.id.tv_packet_who)).getText().toString());
        assertEquals("-8.80元", ((TextView) row.findViewById(R.id.tv_packet_money)).getText().toString());
        View received = list.getAdapter().getView(0, null, list);
        assertEquals("来自 " + friend.nickname, ((TextView) received.findViewById(R.id.tv_packet_who)).getText().toString());
        assertEquals("+5.20元", ((TextView) received.findViewById(R.id.tv_packet_money)).getText().toString());
    }

    @Test
    public void withNoPaidPacketTheListSaysSo() throws Exception {
        // Only an unpaid packet exists, so the list stays empty and the empty view becomes
        // visible.
        BackendServer.User me = signIn("13700000818");
        seedPacket(me, server.state().login("13700000819"), "1.00", false);
        Activity mine = Robolectric.buildActivity(MyRedPacketActivity.class).setup().get();
        waitFor(() -> mine.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) mine.findViewById(R.id.lv_red_packet)).getAdapter().getCount());
    }

    /** A packet as SendRedPacketActivity makes it; test code marks its payment done where asked. */
    private static PayRoutes.RedPacket seedPacket(BackendServer.User from, BackendServer.User to, String money, boolean paid) {
        // The id is H plus the server's next sequence number, and time is in seconds. The pay
        // order is created unpaid and marked paid only when asked, which decides whether the
        // history lists the packet. The packet is then stored under its id.
        PayRoutes.RedPacket p = new PayRoutes.RedPacket();
        p.id = "H" + server.state().seq();
        p.uid = from.uid; p.toUid = to.uid; p.money = new BigDecimal(money); p.title = "一点心意";
        p.time = System.currentTimeMillis() / 1000;
        BackendServer.PayOrder po = server.state().addPayOrder(from.uid, p.money, "红包", null);
        p.payId = po.payId;
        if (paid) po.status = "paid";
        server.pay.redPackets.put(p.id, p);
        return p;
    }
}
