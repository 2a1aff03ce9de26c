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

        private final java.util.List<com.netease.nimlib.sdk.msg.model.IMMessage> sent = new java.util.ArrayList<>();

        /** Kept in memory (there is no IM server here) and reported sent. */
        @Override
        public synchronized InvocationFuture<Void> sendMessage(com.netease.nimlib.sdk.msg.model.IMMessage message, boolean resend) {
            sent.add(message);
            message.setStatus(com.netease.nimlib.sdk.msg.constant.MsgStatusEnum.success);
            return new InvocationFuture<Void>() {
                @Override
                public void setCallback(final RequestCallback<Void> callback) {
                    if (callback == null) return;
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(null);
                        }
                    });
                }
            };
        }

        /** Drops the sent messages of the chat kept here. */
        @Override
        public synchronized void clearChattingHistory(String account, SessionTypeEnum sessionType) {
            java.util.Iterator<com.netease.nimlib.sdk.msg.model.IMMessage> it = sent.iterator();
            while (it.hasNext()) {
                com.netease.nimlib.sdk.msg.model.IMMessage m = it.next();
                if (m.getSessionId() != null && m.getSessionId().equals(account) && m.getSessionType() == sessionType) it.remove();
            }
        }

        /** No message is received here, so there is no unread count to clear. */
        @Override
        public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        }

        @Override
        public synchronized java.util.List<com.netease.nimlib.sdk.msg.model.IMMessage> getSentMessages() {
            return new java.util.ArrayList<>(sent);
        }
    }
}
