/*
 * Robolectric tests for MyP2PMoreListener, the handler behind a chat's extra actions, with a bare
 * AppCompatActivity attached to it as the chat screen. Sign-in here builds a UserResponse for a
 * server user, with or without a bound phone, and passes it to LoginHelper.login; signOut clears
 * the user after each test. Results are checked through dialogs clicked by their visible text,
 * intents started from the chat screen, records kept by the server (red packets, reports, blocks,
 * removed talks) and the IM service's sent messages and message list.
 */
package com.jalvitra.welreno.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.IM.session.MyP2PMoreListener;
import com.jalvitra.welreno.IM.session.extension.CustomAttachTipMsg;
import com.jalvitra.welreno.R;
import com.jalvitra.welreno.activity.InputPhoneActivity;
import com.jalvitra.welreno.common.net.Command;
import com.jalvitra.welreno.common.net.RetrofitUtils;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.redpacket.SendRedPacketActivity;
import com.jalvitra.welreno.router.AppIn;
import com.netease.nim.uikit.session.helper.MessageListPanelHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.welreno.router.user.UserResponse;
import com.welreno.user.LoginHelper;
import com.welreno.ydlcommon.h5.H5Params;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;
import stubs.server.TrendsRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat screen's "more" handler, called as the UIKit's chat screen calls it. */
@RunWith(RobolectricTestRunner.class)
public class MyP2PMoreListenerTest extends AppTestBase {

    @After
    public void signOut() {
        // Clears the signed-in user so the next test signs in afresh.
        AppIn.INSTANCE.clearUserInfo();
    }

    private static BackendServer.User signIn(String phone, boolean phoneBound) {
        // Creates or signs in the user on the server first, so its uid and token are real there.
        BackendServer.User user = server.state().login(phone);
        UserResponse response = new UserResponse();
        response.setUid(user.uid);
        response.setAccessToken(user.accessToken);
        response.setUserInfo(new UserResponse.UserInfo());
        response.getUserInfo().setUid(user.uid);
        // Without phoneBound the user info has no phone, which the bind-phone test needs.
        if (phoneBound) response.getUserInfo().setPhone(phone);
        LoginHelper.login(response);
        return user;
    }

    private static AppCompatActivity chatScreen(MyP2PMoreListener listener) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The listener shows its dialogs and starts its screens from this activity.
        listener.setmActivity(activity);
        return activity;
    }

    /** Clicks the view of the latest dialog that shows text. */
    private static void click(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // find returns null when no view shows the text, so a missing button fails with an
        // exception here.
        find(dialog.getWindow().getDecorView(), text).performClick();
    }

    private static View find(View v, String text) {
        // Exact text match, so a label that only contains the text is not found.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<IMMessage> sent(String sessionId) {
        List<IMMessage> out = new ArrayList<>();
        // Only messages of the given session are kept; the tests use the peer's uid as the session
        // id.
        for (IMMessage m : NIMClient.getService(MsgService.class).getSentMessages()) {
            if (sessionId.equals(m.getSessionId())) out.add(m);
        }
        return out;
    }

    @Test
    public void aRedPacketIsMadeForTheChatPeer() throws Exception {
        signIn("13700000901", true);
        BackendServer.User peer = server.state().login("13700000902");
        MyP2PMoreListener listener = new MyP2PMoreListener(peer.uid, peer.nickname, peer.head);
        Activity chat = chatScreen(listener);

        listener.sendRedPacket(chat);
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        // The red packet screen is started for a result with request code 44.
        assertEquals(44, started.requestCode);
        Activity send = Robolectric.buildActivity(SendRedPacketActivity.class, started.intent).setup().get();
        send.findViewById(R.id.rcb_next).performClick();
        // The packet is created asynchronously; the wait ends once the server holds one addressed
        // to the peer.
        waitFor(() -> server.pay.redPackets.values().stream().anyMatch(p -> p.toUid.equals(peer.uid)));
    }

    @Test
    public void withoutAPhoneTheChatAsksToBindOneAndContactDetailsWaitForConfirmation() throws Exception {
        signIn("13700000903", false);
        MyP2PMoreListener listener = new MyP2PMoreListener("14", "客服", "14");
        Activity chat = chatScreen(listener);

        // With no phone bound, isBindPhone returns true for "14" and false for "1", and a bind
        // prompt is left showing.
        assertTrue(listener.isBindPhone(chat, "14"));
        assertFalse(listener.isBindPhone(chat, "1"));
        click("果断绑定");
        Intent bind = shadowOf(chat).getNextStartedActivity();
        assertEquals(InputPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen is told to use the "wxbind" SMS action.
        assertEquals("wxbind", bind.getStringExtra("smsAction"));

        boolean[] sent = {false};
        // HintMessageSend returns false and does not run the callback yet.
        assertFalse(listener.HintMessageSend(chat, () -> sent[0] = true));
        assertFalse(sent[0]);
        click("确定");
        // Confirming the dialog runs the callback.
        assertTrue(sent[0]);
    }

    @Test
    public void aReportWithAReasonReachesTheBackend() throws Exception {
        BackendServer.User me = signIn("13700000904", true);
        BackendServer.User peer = server.state().login("13700000905");
        MyP2PMoreListener listener = new MyP2PMoreListener(peer.uid, peer.nickname, peer.head);
        Activity chat = chatScreen(listener);

        listener.showJubao(chat);
        // The reasons arrive asynchronously; the wait is for a dialog showing 广告骚扰.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广告骚扰") != null);
        click("广告骚扰");
        // The dialog closes once the report has been sent.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        TrendsRoutes.Report report = server.trends.reports.get(server.trends.reports.size() - 1);
        assertEquals(me.uid, report.uid);
        assertEquals(peer.uid, report.toUid);
        // The report reached the server as type 1 with reason id 2 for 广告骚扰.
        assertEquals(1, report.type);
        assertEquals(2, report.reasonId);
    }

    @Test
    public void tipMessagesLandInTheChat() throws Exception {
        signIn("13700000906", true);
        BackendServer.User peer = server.state().login("13700000907");
        // Registers the peer as an expert with id 777 so getExpert finds it.
        server.trends.experts.put(peer.uid, 777);
        // Fetched synchronously with toBlocking().first().
        ResponseStruct.ExpertBuild expert = RetrofitUtils.getExpert(new Command.GetExpert(Integer.parseInt(peer.uid), 0)).toBlocking().first().data;
        // Changed before the listener is built so the tip text can be found in the chat.
        expert.shareData.forbide_tip = "咨询师暂停接单";
        MyP2PMoreListener listener = new MyP2PMoreListener(peer.uid, expert);
        chatScreen(listener);

        listener.sendCustomMsg();
        // The custom message is sent to the peer's session with a CustomAttachTipMsg attachment.
        assertTrue(sent(peer.uid).get(0).getAttachment() instanceof CustomAttachTipMsg);
        listener.sendMsgToChatTip();
        List<IMMessage> shown = MessageListPanelHelper.getInstance().getMessages(peer.uid);
        // The list holds the sent custom message and the tip, in that order.
        assertEquals(2, shown.size());
        assertTrue(shown.get(1).getAttachment().toJson(true).contains("咨询师暂停接单"));
        // The tip is marked successful even though it is never sent.
        assertEquals(MsgStatusEnum.success, shown.get(1).getStatus());
        // the tip is only shown here: it is never sent to the peer
        assertEquals(1, sent(peer.uid).size());
    }

    @Test
    public void aDraftIsSavedAndRestoredPerChat() {
        // Saved by one listener and read by a new one, so the draft outlives the listener
        // instance.
        new MyP2PMoreListener("9101", "a", null).saveImTempData("9101", "还没写完");
        MyP2PMoreListener reopened = new MyP2PMoreListener("9101", "a", null);
        assertEquals("还没写完", reopened.getImTempData("9101"));
        // A chat with no saved draft gives an empty string, not null.
        assertEquals("", reopened.getImTempData("9102"));
    }

    @Test
    public void theMoreMenuBlocksUnblocksAndClearsTheHistory() throws Exception {
        BackendServer.User me = signIn("13700000908", true);
        BackendServer.User peer = server.state().login("13700000909");
        server.trends.experts.put(peer.uid, 778);
        ResponseStruct.ExpertBuild expert = RetrofitUtils.getExpert(new Command.GetExpert(Integer.parseInt(peer.uid), 0)).toBlocking().first().data;
        MyP2PMoreListener listener = new MyP2PMoreListener(peer.uid, expert);
        chatScreen(listener);

        listener.clickMoreIcon();
        // Blocking is confirmed by a toast; the wait is for that text, then the server is checked.
        click("拉黑");
        waitFor(() -> "已加入黑名单".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.trends.blocked(me.uid, peer.uid));
        listener.clickMoreIcon();
        // The same menu now offers unblocking, which the server records too.
        click("取消拉黑");
        waitFor(() -> "已移出黑名单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.trends.blocked(me.uid, peer.uid));

        // One message is sent first so that clearing the history has something to remove.
        listener.sendCustomMsg();
        assertEquals(1, sent(peer.uid).size());
        listener.clickMoreIcon();
        click("删除聊天记录");
        // Deleting needs a second confirmation in a follow-up dialog.
        click("立即删除");
        waitFor(() -> "聊天记录已删除".equals(ShadowToast.getTextOfLatestToast()));
        // The history is gone from both the sent messages and the message list.
        assertTrue(sent(peer.uid).isEmpty());
        assertTrue(MessageListPanelHelper.getInstance().getMessages(peer.uid).isEmpty());
        // The server records the removal for this user and this peer.
        BackendServer.TalkRemoval removal = server.state().talkRemovals.get(server.state().talkRemovals.size() - 1);
        assertEquals(me.uid, removal.uid);
        assertEquals(peer.uid, removal.toUid);
    }

    @Test
    public void theOrdersPageOpensTheStandInsOrdersPageForTheExpert() throws Exception {
        signIn("13700000910", true);
        BackendServer.User peer = server.state().login("13700000911");
        server.trends.experts.put(peer.uid, 779);
        MyP2PMoreListener listener = new MyP2PMoreListener(peer.uid, peer.nickname, peer.head);
        Activity chat = chatScreen(listener);

        listener.getOrders(chat, Integer.parseInt(peer.uid));
        // peekNextStartedActivity leaves the intent in place, so the next line can still read it.
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        H5Params page = (H5Params) shadowOf(chat).getNextStartedActivity().getSerializableExtra("h5_params");
        // The orders page URL is the server's orders file with the peer's nickname URL-encoded as
        // "search".
        assertEquals(server.url() + "files/orders.html?search=" + Uri.encode(peer.nickname), page.getUrl());
        // The server must hold an orders.html file for the page to load.
        assertTrue(server.state().files.containsKey("orders.html"));
    }
}
