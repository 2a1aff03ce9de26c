/*
 * Tests the conversation picker opened to send a test result. It takes the chat list from
 * UserInfoCache.msgDatas, or fetches it from the server and caches it when that is null. Only chat
 * entries are shown. Picking a chat asks for confirmation; confirming sends a P2P message with the
 * result as an attachment, toasts success and finishes. Cancelling sends nothing.
 * UserInfoCache.msgDatas is static, so it is cleared before and after each test, and the user is
 * logged out afterwards. Sends are counted against the size of the IM MsgService's sent list taken
 * just before the action.
 */
package com.jalvitra.welreno_atk6.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno_atk6.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.welreno.user.LoginUtils;
import com.welreno.ydlcommon.UserInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older conversation picker (SelectConversationActivity, started through
 * SelectConversationActivity_): sends a test result to one of the user's chats.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectConversationActivityTest extends AppTestBase {

    @Before
    public void noCachedList() {
        // Starting from null makes the screen fetch instead of reusing a list left by another
        // test.
        UserInfoCache.msgDatas = null;
    }

    @After
    public void signOut() {
        LoginUtils.logoutClearLocal();
        UserInfoCache.msgDatas = null;
    }

    /**
     * Starts the picker in FLAG_SEND_TESTRESULT mode with the result's title, image, link, id and
     * share link.
     */
    private static SelectConversationActivity_ start() {
        Intent intent = SelectConversationActivity_.intent(RuntimeEnvironment.getApplication())
                .flag(SelectConversationActivity.FLAG_SEND_TESTRESULT)
                .title("焦虑自评").head("http://img/test.png").url("http://h5/test/9").id(9).share_url("http://h5/share/9")
                .get();
        return Robolectric.buildActivity(SelectConversationActivity_.class, intent).setup().get();
    }

    @Test
    public void listsTheChatsAndSendsTheResultToThePickedOne() throws Exception {
        BackendServer.User u = signIn("13700000301");
        // One type-1 system message and two talks: the cache gets all 3 entries, while the list
        // shows only the 2 chats.
        server.atk6.sendMessage(u.uid, 1, "系统通知", null, null);
        server.atk6.receiveTalk(u.uid, "501", "张老师", "http://img/501.png", "你好");
        server.atk6.receiveTalk(u.uid, "502", "李老师", "http://img/502.png", "在吗");

        SelectConversationActivity_ page = start();
        ListView lv = page.findViewById(R.id.select_lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertEquals(3, UserInfoCache.msgDatas.size());
        // Builds a fresh row from the adapter with a null convertView. Clicking it works because
        // the row view carries its own click handler.
        View row = lv.getAdapter().getView(0, null, lv);
        // Row 0 is "李老师", the later of the two talks, so the list puts the newest chat first.
        assertEquals("李老师", ((TextView) row.findViewById(R.id.name)).getText().toString());

        int sentBefore = NIMClient.getService(MsgService.class).getSentMessages().size();
        row.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定将测试结果发送给：李老师？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued send and its callback before the sent list is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<IMMessage> sent = NIMClient.getService(MsgService.class).getSentMessages();
        assertEquals(sentBefore + 1, sent.size());
        IMMessage card = sent.get(sent.size() - 1);
        // The card goes to the picked chat's uid "502" as P2P. Its content is "测试结果", and its
        // attachment JSON carries the result title.
        assertEquals("502", card.getSessionId());
        assertEquals(SessionTypeEnum.P2P, card.getSessionType());
        assertEquals("测试结果", card.getContent());
        assertTrue(card.getAttachment().toJson(true), card.getAttachment().toJson(true).contains("\"title\":\"焦虑自评\""));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aSendAnsweredAfterTheScreenWasLeftStillFinishes() throws Exception {
        // A cache holding one type "3" chat lets the screen build its list without signing in or
        // fetching.
        ResponseStruct.MsgHome chat = new ResponseStruct.MsgHome();
        chat.type = "3";
        chat.toUid = "602";
        chat.toName = "赵老师";
        chat.head = "http://img/602.png";
        UserInfoCache.msgDatas = new ArrayList<>();
        UserInfoCache.msgDatas.add(chat);
        Intent intent = SelectConversationActivity_.intent(RuntimeEnvironment.getApplication())
                .flag(SelectConversationActivity.FLAG_SEND_TESTRESULT).title("焦虑自评").id(9).get();
        ActivityController<SelectConversationActivity_> controller =
                Robolectric.buildActivity(SelectConversationActivity_.class, intent).setup();
        SelectConversationActivity_ page = controller.get();
        ListView lv = page.findViewById(R.id.select_lv);
        lv.getAdapter().getView(0, null, lv).performClick();
        // Idling here lets the confirm dialog appear before its positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // runOneTask runs only the next queued task, so the send's answer is still pending when
        // the screen is left.
        shadowOf(Looper.getMainLooper()).runOneTask();

        // the user leaves the screen before the send is answered
        controller.pause().saveInstanceState(new Bundle()).stop();
        // The pending answer is delivered after pause, saveInstanceState and stop, and must still
        // toast success and finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aCachedListIsUsedAsItIsAndCancelSendsNothing() throws Exception {
        ResponseStruct.MsgHome system = new ResponseStruct.MsgHome();
        system.type = "1";
        UserInfoCache.msgDatas = new ArrayList<>();
        UserInfoCache.msgDatas.add(system);
        // A cache with only a type "1" entry is used as it is, with no fetch: the empty text shows
        // and the list is INVISIBLE.
        SelectConversationActivity_ empty = start();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.text_empty).getVisibility());
        assertEquals(View.INVISIBLE, empty.findViewById(R.id.select_lv).getVisibility());

        ResponseStruct.MsgHome chat = new ResponseStruct.MsgHome();
        chat.type = "3";
        chat.toUid = "601";
        chat.toName = "王老师";
        chat.head = "http://img/601.png";
        // Adding to the same cached list means the next screen sees two entries and shows one row.
        UserInfoCache.msgDatas.add(chat);
        SelectConversationActivity_ page = start();
        ListView lv = page.findViewById(R.id.select_lv);
        assertEquals(1, lv.getAdapter().getCount());
        int sentBefore = NIMClient.getService(MsgService.class).getSentMessages().size();
        lv.getAdapter().getView(0, null, lv).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button must dismiss the dialog without sending or finishing.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertEquals(sentBefore, NIMClient.getService(MsgService.class).getSentMessages().size());
        assertFalse(page.isFinishing());
    }

    @Test
    public void signedOutShowsTheNetworkToastAndKeepsNoCache() throws Exception {
        // With no user signed in the fetch fails, so the toast appears, the cache stays null and
        // no adapter is set.
        SelectConversationActivity_ page = start();
        waitFor(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, UserInfoCache.msgDatas);
        assertEquals(null, ((ListView) page.findViewById(R.id.select_lv)).getAdapter());
    }
}
