/*
 * Tests the routers that connect the app's modules. The first test checks that AppRouterImpl is
 * registered as the app router at start and builds the main and splash intents. The second builds
 * a UserResponse from an account the backend server creates, signs it in through LoginHelper, and
 * checks that AppIn, the common router, new command objects and the HTTP layer all see the same
 * user. Because the token comes from the server, the user-info request made with it is accepted.
 */
package com.jalvitra.welreno;

import android.content.Intent;

import com.jalvitra.welreno.activity.MainActivity;
import com.jalvitra.welreno.data.AppDataManager;
import com.jalvitra.welreno.router.AppIn;
import com.jalvitra.welreno.router.AppRouterImpl;
import com.welreno.router.RouterManager;
import com.welreno.router.user.UserResponse;
import com.welreno.user.LoginHelper;
import com.welreno.ydlcommon.http.RxUtils;
import com.welreno.ydlcommon.http.api.Command;
import com.welreno.ydlcommon.router.IYdlCommonRouter;
import com.welreno.ydlcommon.router.YdlCommonRouterManager;
import com.welreno.ydlpsychic.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoutersTest extends AppTestBase {

    @Test
    public void theAppRouterIsRegisteredAtStartAndBuildsItsIntents() {
        assertTrue(RouterManager.INSTANCE.getAppRouter() instanceof AppRouterImpl);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        // Tab 3 is passed in and must come back as the SELECT_TAB extra; the boolean argument is
        // not asserted here.
        Intent main = RouterManager.INSTANCE.getAppRouter().mainIntent(splash, 3, true);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra(MainActivity.SELECT_TAB, 0));
        assertEquals(SplashActivity.class.getName(), RouterManager.INSTANCE.getAppRouter().splashIntent(splash).getComponent().getClassName());
    }

    @Test
    public void aSignedInUserReachesEveryLayerThroughTheRouters() {
        IYdlCommonRouter common = YdlCommonRouterManager.INSTANCE.getYdlCommonRoute();
        assertFalse(AppIn.INSTANCE.isLogin());
        assertFalse(common.isLogin());
        // Before sign-in a new command carries no uid; after sign-in the same constructor picks up
        // the signed-in uid.
        assertNull(new Command.RecentCmd().uid);

        BackendServer.User user = server.state().login("13800000001");
        UserResponse response = new UserResponse();
        response.setUid(user.uid);
        response.setAccessToken(user.accessToken);
        response.setUserInfo(new UserResponse.UserInfo());
        response.getUserInfo().setUid(user.uid);
        LoginHelper.login(response);

        assertTrue(AppIn.INSTANCE.isLogin());
        assertTrue(common.isLogin());
        // The common router reports the uid as an int, so the string uid from the server is parsed
        // before comparing.
        assertEquals(Integer.parseInt(user.uid), common.getUid());
        assertEquals(user.uid, new Command.RecentCmd().uid);
        // the signed-in user's fields reach the backend: user/user-info answers with the account
        UserResponse fetched = AppDataManager.INSTANCE.getHttp().getUserInfo().compose(RxUtils.<UserResponse>resultData()).blockingFirst();
        assertEquals(user.uid, fetched.getUid());

        // Signs out again, and AppIn must then report no login.
        AppIn.INSTANCE.clearUserInfo();
        assertFalse(AppIn.INSTANCE.isLogin());
    }
}
