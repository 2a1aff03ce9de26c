package com.welreno.ydlcommon;

import com.jalvitra.welreno.data.ResponseStruct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Names and avatars of the users this app has met (the signed-in user, people in trends, IM
 * partners), by uid, for showing them where only a uid is at hand.
 */
public class UserInfoCache {
    private static final UserInfoCache INSTANCE = new UserInfoCache();

    /** uid to {name, head}. */
    private final Map<String, String[]> users = new HashMap<>();

    /** The message home's rows last loaded (the older screens' conversation list), or null. */
    public static List<ResponseStruct.MsgHome> msgDatas;

    /** A user's name and avatar as remembered here (empty when the uid is unknown). */
    public static class YDLUser {
        private final String name;
        private final String avatar;

        YDLUser(String name, String avatar) {
            this.name = name;
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /** The remembered name and avatar of uid (both null when unknown). */
    public synchronized YDLUser getUser(String uid) {
        String[] user = uid == null ? null : users.get(uid);
        return user == null ? new YDLUser(null, null) : new YDLUser(user[0], user[1]);
    }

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
