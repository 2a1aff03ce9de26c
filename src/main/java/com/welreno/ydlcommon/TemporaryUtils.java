package com.welreno.ydlcommon;

import com.welreno.ydlcommon.router.IYdlCommonRouter;
import com.welreno.ydlcommon.router.YdlCommonRouterManager;

/**
 * Helpers of the common module for the app's older H5 pages.
 */
public class TemporaryUtils {

    private TemporaryUtils() {
    }

    /**
     * An H5 page's url as the app opens it: the signed-in user's uid and accessToken (empty when
     * nobody is signed in) and the time in seconds appended as query parameters.
     */
    public static String getSuffix(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        IYdlCommonRouter router = YdlCommonRouterManager.INSTANCE.getYdlCommonRoute();
        boolean login = router.isLogin();
        String token = login ? router.getAccessToken() : null;
        return url + (url.contains("?") ? "&" : "?")
                + "uid=" + (login ? String.valueOf(router.getUid()) : "")
                + "&accessToken=" + (token == null ? "" : token)
                + "&ts=" + System.currentTimeMillis() / 1000;
    }
}
