/*
 * Stand-in for the NIM SDK's com.netease.nimlib.sdk.msg.MsgService (see NIMClient): the chat the
 * user is looking at, which the SDK keeps from notifying.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface MsgService {
    /** No chat is being looked at: every message notifies. */
    String MSG_CHATTING_ACCOUNT_NONE = "none";
    /** Every chat counts as looked at: no message notifies. */
    String MSG_CHATTING_ACCOUNT_ALL = "all";

    void setChattingAccount(String account, SessionTypeEnum sessionType);

    /** The account last set by setChattingAccount (stand-in's reading side). */
    String getChattingAccount();

    /** Sends a message; the callback set on the result hears of it on the main thread. */
    com.netease.nimlib.sdk.InvocationFuture<Void> sendMessage(com.netease.nimlib.sdk.msg.model.IMMessage message, boolean resend);

    /** Deletes the messages kept of a chat. */
    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    /** Marks a chat's messages read. */
    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    /** The messages sent, oldest first (stand-in's reading side). */
    java.util.List<com.netease.nimlib.sdk.msg.model.IMMessage> getSentMessages();
}
