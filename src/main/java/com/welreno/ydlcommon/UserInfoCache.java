package com.welreno.ydlcommon;

import java.util.HashMap;
import java.util.Map;

/**
 * Names and avatars of the users this app has met (the signed-in user, people in trends, IM
 * partners), by uid, for showing them where only a uid is at hand.
 */
public class UserInfoCache {
    private static final UserInfoCache INSTANCE = new UserInfoCache();

    /** uid to {name, head}. */
    private final Map<String, String[]> users = new HashMap<>();

    public static UserInfoCache getInstance() {
        return INSTANCE;
    }

    /**
     * Remembers (or replaces) the name and avatar URL of a uid. A null uid is ignored.
     */
    public synchronized void saveYDLUser(String uid, String name, String head) {
        if (uid == null) {
            return;
        }
        users.put(uid, new String[]{name, head});
    }
}
