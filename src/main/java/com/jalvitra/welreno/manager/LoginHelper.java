package com.jalvitra.welreno.manager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvitra.welreno.data.ResponseStruct;
import com.jalvitra.welreno.manager.moudle.UserSettingBean;
import com.welreno.router.RouterManager;
import com.welreno.router.user.IUserRouter;
import com.welreno.router.user.UserResponse;
import com.welreno.user.LoginUtils;
import com.welreno.ydlcommon.router.YdlCommonRouterManager;
import com.welreno.ydlcommon.router.YdlUserInfo;

import java.util.Map;

/**
 * The signed-in user as the app's own screens see it. It keeps no copy of the user: it reads and
 * writes the user module's (through the user router), converting to and from the older screens'
 * ResponseStruct types.
 */
public class LoginHelper {
    private static final LoginHelper INSTANCE = new LoginHelper();
    private static final Gson GSON = new Gson();

    /**
     * The signed-in user's uid (refreshed by getInstance from the kept session), or that of the
     * sign-in in progress (set by the sign-in screens before the IM login).
     */
    public int uid;
    /** True while a new account, just registered, goes through its first screens. */
    public boolean isRegister;

    public static LoginHelper getInstance() {
        if (INSTANCE.isLogin()) {
            INSTANCE.uid = Integer.parseInt(INSTANCE.getUid());
        }
        return INSTANCE;
    }

    private static IUserRouter router() {
        return RouterManager.INSTANCE.getUserRouter();
    }

    /**
     * The signed-in user's settings; defaults when nobody is signed in.
     */
    public UserSettingBean getUserSettings() {
        return UserSettingSP.Companion.instance().getUserSettings(YdlCommonRouterManager.INSTANCE.getYdlCommonRoute().getUid());
    }

    public void setUserSetting(UserSettingBean userSetting) {
        UserSettingSP.Companion.instance().setUserSettings(userSetting, YdlCommonRouterManager.INSTANCE.getYdlCommonRoute().getUid());
    }

    public boolean isLogin() {
        return router() != null && router().isLogin();
    }

    /**
     * Signs the user in: the user module stores the session and profile, tells the app (login
     * event, analytics) and signs in to IM.
     */
    public void login(ResponseStruct.UserInfoData user) {
        UserResponse response = GSON.fromJson(GSON.toJson(user), UserResponse.class);
        LoginUtils.saveData(response);
        LoginUtils.onLogin(response);
    }

    /** The signed-in user's profile (a fresh copy: changes count once given to setUserInfo), or null. */
    public ResponseStruct.UserInfo getUserInfo() {
        UserResponse.UserInfo info = router() == null ? null : router().getUserInfo();
        return info == null ? null : GSON.fromJson(GSON.toJson(info), ResponseStruct.UserInfo.class);
    }

    /** Stores a changed profile of the signed-in user (nothing when nobody is signed in). */
    public void setUserInfo(ResponseStruct.UserInfo userInfo) {
        UserResponse response = isLogin() ? router().getUserResponse() : null;
        if (response == null || userInfo == null) {
            return;
        }
        // Fields the older screens don't know about (firstLogin) are kept.
        JsonObject merged = response.getUserInfo() == null ? new JsonObject() : GSON.toJsonTree(response.getUserInfo()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(userInfo).getAsJsonObject().entrySet()) {
            merged.add(e.getKey(), e.getValue());
        }
        UserResponse.UserInfo changed = GSON.fromJson(merged, UserResponse.UserInfo.class);
        response.setUserInfo(changed);
        router().setUserResponse(response);
    }

    /**
     * An H5 page's url as the app opens it: the signed-in user's uid and accessToken (empty when
     * nobody is signed in) and the time in seconds appended as query parameters.
     */
    public String getSuffix(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        YdlUserInfo user = isLogin() ? YdlCommonRouterManager.INSTANCE.getYdlCommonRoute().getUserInfo() : null;
        return url + (url.contains("?") ? "&" : "?")
                + "uid=" + (user == null ? "" : user.getUid())
                + "&accessToken=" + (user == null ? "" : user.getAccessToken())
                + "&ts=" + System.currentTimeMillis() / 1000;
    }

    /** The signed-in user's uid, or "" when nobody is signed in. */
    public String getUid() {
        YdlUserInfo user = isLogin() ? YdlCommonRouterManager.INSTANCE.getYdlCommonRoute().getUserInfo() : null;
        return user == null || user.getUid() == null ? "" : user.getUid();
    }

    /** The signed-in user's user_type (2: an expert), or 0 when nobody is signed in. */
    public int getUserType() {
        ResponseStruct.UserInfo info = getUserInfo();
        return info == null ? 0 : info.user_type;
    }

    /** The signed-in user's accessToken, or "" when nobody is signed in. */
    public String getAccessToken() {
        YdlUserInfo user = isLogin() ? YdlCommonRouterManager.INSTANCE.getYdlCommonRoute().getUserInfo() : null;
        return user == null || user.getAccessToken() == null ? "" : user.getAccessToken();
    }

    /** Registers the device's push channel for the signed-in user (the user module's part). */
    public void setChannelId() {
        com.welreno.user.LoginHelper.setChannelId();
    }

    /** Whether new messages vibrate (the common module's setting). */
    public boolean isShake() {
        return com.welreno.ydlcommon.router.YdlCommonOut.INSTANCE.isShake();
    }

    /** Whether new messages ring (the common module's setting). */
    public boolean isVoice() {
        return com.welreno.ydlcommon.router.YdlCommonOut.INSTANCE.isVoice();
    }
}
