/*
 * Stand-in for the NIM SDK's com.netease.nimlib.sdk.msg.attachment.MsgAttachment (see NIMClient):
 * the content of a custom message, sent as its JSON.
 */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
