package com.jalvitra.welreno_atk6.net;

/**
 * The older version's requests: the app's Command, and getExpert, which names the asking user.
 */
public class Command extends com.jalvitra.welreno.common.net.Command {

    /** GetExpert with the asking user's uid and accessToken given. */
    public static class getExpert extends GetExpert {

        public getExpert(String uid, int to_uid, int can_talk, String accessToken) {
            super(to_uid, can_talk);
            this.uid = uid;
            this.accessToken = accessToken;
        }
    }
}
