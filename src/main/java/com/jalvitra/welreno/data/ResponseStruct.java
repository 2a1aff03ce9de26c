package com.jalvitra.welreno.data;

/**
 * The data parts of the backend's replies, as the older screens read them (public fields named as
 * the JSON keys).
 */
public class ResponseStruct {

    /** A signed-in user: the session (uid, accessToken, IM password) and the profile. */
    public static class UserInfoData {
        public String uid;
        public String accessToken;
        public String hxpwd;
        public int firstLogin;
        public UserInfo userInfo;
    }

    /** A user's profile. */
    public static class UserInfo {
        public String uid;
        public String accessToken;
        public String phone;
        public String country_code;
        public String nick_name;
        public String real_name;
        public String head;
        public int gender;
        public String birthday;
        public int bind_weixin;
        public int bind_qq;
        public int user_type;
    }

    /** Whether a phone has an account: isExist 1 yes, 0 no. */
    public static class PhoneIsExist {
        public int isExist;
    }
}
