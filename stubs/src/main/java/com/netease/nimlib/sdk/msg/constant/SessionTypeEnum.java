/*
 * Stand-in for the NIM SDK's com.netease.nimlib.sdk.msg.constant.SessionTypeEnum: kinds of chat.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P, Team
}
