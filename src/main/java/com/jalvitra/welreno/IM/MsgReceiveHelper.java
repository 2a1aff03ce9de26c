package com.jalvitra.welreno.IM;

import com.jalvitra.welreno.common.event.UpdateChatMessageNum;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import de.greenrobot.event.EventBus;

/**
 * The unread messages of the one-to-one chats.
 */
public class MsgReceiveHelper {

    /** num 0 marks the chat's messages read; either way the message tab is told to refresh. */
    public static void updateNum(String sessionId, int num) {
        if (num == 0) {
            NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, SessionTypeEnum.P2P);
        }
        EventBus.getDefault().post(new UpdateChatMessageNum(true));
    }
}
