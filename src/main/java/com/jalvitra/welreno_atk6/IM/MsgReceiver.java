package com.jalvitra.welreno_atk6.IM;

import java.util.HashMap;
import java.util.Map;

/**
 * The chats' unread counts and last-message times, by the other side's uid, as the message home
 * shows them; isHasUnread tells whether any chat has unread messages.
 */
public class MsgReceiver {
    public static boolean isHasUnread;

    private static final Map<String, Integer> unread = new HashMap<>();
    private static final Map<String, String> lastTimes = new HashMap<>();

    /** Unread messages from uid (0 for none or a null uid). */
    public static synchronized int getUnNum(String uid) {
        Integer n = uid == null ? null : unread.get(uid);
        return n == null ? 0 : n;
    }

    /** Sets the unread count of uid's chat and recounts isHasUnread. */
    public static synchronized void updataNum(String uid, int num) {
        if (uid == null) {
            return;
        }
        unread.put(uid, Math.max(0, num));
        updataItemUn();
    }

    /** Recounts isHasUnread from the chats' unread counts. */
    public static synchronized void updataItemUn() {
        boolean any = false;
        for (int n : unread.values()) {
            if (n > 0) {
                any = true;
                break;
            }
        }
        isHasUnread = any;
    }

    /** The time of uid's last message received here, or null. */
    public static synchronized String getLastTime(String uid) {
        return uid == null ? null : lastTimes.get(uid);
    }
}
