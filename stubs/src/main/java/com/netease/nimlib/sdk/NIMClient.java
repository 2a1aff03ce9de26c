/*
 * Stand-in for the NIM SDK's com.netease.nimlib.sdk.NIMClient: the SDK is served but runs only
 * with its native code against NetEase's server, neither of which is here. The services are kept
 * in memory in this process; only the services the app asks for exist.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class NIMClient {
    private static final MemoryMsgService MSG_SERVICE = new MemoryMsgService();

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == MsgService.class) {
            return (T) MSG_SERVICE;
        }
        throw new IllegalArgumentException("no such service in the stand-in: " + service.getName());
    }

    private static final class MemoryMsgService implements MsgService {
        private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;

        @Override
        public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
            chattingAccount = account;
        }

        @Override
        public synchronized String getChattingAccount() {
            return chattingAccount;
        }
    }
}
