/*
 * Stand-in for the NIM SDK's com.netease.nimlib.sdk.msg.model.IMMessage (see NIMClient): a
 * message of a session.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface IMMessage {
    /** The other side's account (P2P) or the team id. */
    String getSessionId();

    SessionTypeEnum getSessionType();

    /** The text shown where the message can't be drawn (e.g. in notifications). */
    String getContent();

    MsgAttachment getAttachment();

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);
}
