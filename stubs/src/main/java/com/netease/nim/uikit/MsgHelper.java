/*
 * Stand-in for the customised NIM UIKit module's com.netease.nim.uikit.MsgHelper (never
 * published): hands a message the app sent or made to the open chat's message list.
 */
package com.netease.nim.uikit;

import com.netease.nim.uikit.session.helper.MessageListPanelHelper;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgHelper {

    /** Shows the message in its chat's message list. */
    public static void onMsgSend(IMMessage message) {
        MessageListPanelHelper.getInstance().addMessage(message);
    }
}
