/*
 * Stand-in for the NIM SDK's com.netease.nimlib.sdk.msg.MessageBuilder (see NIMClient): builds
 * messages to hand to MsgService.sendMessage.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {

    /** A custom message: content is the text shown where the attachment can't be drawn. */
    public static IMMessage createCustomMessage(final String sessionId, final SessionTypeEnum sessionType,
                                                final String content, final MsgAttachment attachment) {
        return new IMMessage() {
            private MsgStatusEnum status = MsgStatusEnum.sending;

            @Override
            public MsgStatusEnum getStatus() {
                return status;
            }

            @Override
            public void setStatus(MsgStatusEnum status) {
                this.status = status;
            }

            @Override
            public String getSessionId() {
                return sessionId;
            }

            @Override
            public SessionTypeEnum getSessionType() {
                return sessionType;
            }

            @Override
            public String getContent() {
                return content;
            }

            @Override
            public MsgAttachment getAttachment() {
                return attachment;
            }
        };
    }

    /** A custom message with no text of its own. */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, null, attachment);
    }
}
