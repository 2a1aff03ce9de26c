package com.welreno.ydlcommon.http;

import com.welreno.ydlcommon.router.IYdlCommonRouter;
import com.welreno.ydlcommon.router.YdlCommonRouterManager;
import com.welreno.ydlcommon.router.YdlUserInfo;

/**
 * Base of the request commands: every public field is posted; uid and accessToken carry the
 * signed-in user, when there is one.
 */
public class BaseCommand {
    public String uid;
    public String accessToken;

    public BaseCommand() {
        IYdlCommonRouter route = YdlCommonRouterManager.INSTANCE.getYdlCommonRoute();
        YdlUserInfo user = route.getUserInfo();
        if (route.isLogin() && user != null) {
            uid = user.getUid();
            accessToken = user.getAccessToken();
        }
    }
}
