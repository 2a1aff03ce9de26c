package com.jalvitra.welreno.manager;

import com.jalvitra.welreno.manager.moudle.UserSettingBean;
import com.welreno.ydlcommon.router.YdlCommonRouterManager;

/**
 * The signed-in user as the app's own screens see it.
 */
public class LoginHelper {
    private static final LoginHelper INSTANCE = new LoginHelper();

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The signed-in user's settings; defaults when nobody is signed in.
     */
    public UserSettingBean getUserSettings() {
        return UserSettingSP.Companion.instance().getUserSettings(YdlCommonRouterManager.INSTANCE.getYdlCommonRoute().getUid());
    }
}
