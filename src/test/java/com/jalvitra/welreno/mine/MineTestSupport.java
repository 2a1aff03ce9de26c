package com.jalvitra.welreno.mine;

import com.jalvitra.welreno.AppTestBase;
import com.welreno.router.user.UserResponse;
import com.welreno.user.LoginHelper;
import com.welreno.user.LoginUtils;

import org.junit.After;

import stubs.server.BackendServer;

/**
 * Signs a user of the backend stand-in in on the app side (as the sign-in screens do after the
 * server answered) and out again after each test.
 */
abstract class MineTestSupport extends AppTestBase {

    protected static BackendServer.User signIn(String phone) {
        BackendServer.User u = server.state().login(phone);
        UserResponse response = new UserResponse();
        UserResponse.UserInfo info = new UserResponse.UserInfo();
        info.setUid(u.uid);
        info.setAccessToken(u.accessToken);
        info.setPhone(u.phone);
        info.setCountry_code(u.country_code);
        info.setNick_name(u.nickname);
        info.setHead(u.head);
        info.setGender(u.gender);
        info.setBirthday(u.birthday);
        info.setHome_bg(u.home_bg);
        info.setDescription(u.description);
        response.setUid(u.uid);
        response.setAccessToken(u.accessToken);
        response.setUserInfo(info);
        LoginHelper.login(response);
        return u;
    }

    @After
    public void signOut() {
        LoginUtils.logoutClearLocal();
    }
}
