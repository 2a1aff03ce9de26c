package com.jalvitra.welreno.mine;

import com.jalvitra.welreno.AppTestBase;
import com.welreno.user.LoginUtils;

import org.junit.After;


/**
 * Signs the app's user out again after each test (tests sign in through AppTestBase.signIn).
 */
abstract class MineTestSupport extends AppTestBase {

    @After
    public void signOut() {
        LoginUtils.logoutClearLocal();
    }
}
