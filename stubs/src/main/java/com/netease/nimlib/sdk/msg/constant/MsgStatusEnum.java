/*
 * Stand-in for the NIM SDK's com.netease.nimlib.sdk.msg.constant.MsgStatusEnum: where a message is
 * in its sending.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    draft, sending, success, fail, read, unread
}
