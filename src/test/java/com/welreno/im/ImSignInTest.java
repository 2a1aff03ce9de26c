/*
 * Signs in by SMS code and checks that the NIM UIKit login info matches the new account's uid and
 * `hxpwd`, then that logout clears it.
 */
package com.welreno.im;

import android.content.Intent;
import android.widget.EditText;

import com.jalvitra.welreno.AppTestBase;
import com.jalvitra.welreno.R;
import com.netease.nim.uikit.NimUIKit;
import com.welreno.user.LoginUtils;
import com.welreno.user.ui.SmsLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Signing in signs in to IM too: the user module asks the IM router, which logs in to the NIM
 * UIKit with the uid and the IM password the server gave; signing out closes the IM session.
 */
@RunWith(RobolectricTestRunner.class)
public class ImSignInTest extends AppTestBase {

    @Test
    public void smsSignInLogsTheImSessionInThroughTheRouterAndLogoutEndsIt() throws Exception {
        // The country code "0086" is written "86" in the stub's code key, giving "86:13790000009".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsLoginActivity.class)
                .putExtra("phone_num", "13790000009").putExtra("code", "0086").putExtra("from_splash", true);
        SmsLoginActivity sms = Robolectric.buildActivity(SmsLoginActivity.class, intent).setup().get();
        waitFor(() -> {
            // The stub's code table is read inside the same lock as `server.state()`, both while
            // polling and when reading the code.
            synchronized (server.state()) {
                return server.signIn.codes.get("86:13790000009") != null;
            }
        });
        String code;
        synchronized (server.state()) {
            code = server.signIn.codes.get("86:13790000009").code;
        }
        ((EditText) sms.findViewById(R.id.et_code)).setText(code);
        sms.findViewById(R.id.rcb_submit).performClick();

        // Login info and account are both awaited, since the IM login completes after the SMS
        // sign-in returns.
        waitFor(() -> NimUIKit.getLoginInfo() != null && NimUIKit.getAccount() != null);
        BackendServer.User u = server.signIn.account("86", "13790000009");
        assertEquals(u.uid, NimUIKit.getLoginInfo().getAccount());
        assertEquals(u.hxpwd, NimUIKit.getLoginInfo().getToken());
        assertEquals(u.uid, NimUIKit.getAccount());

        // Logout clears the IM login info by the time it returns, so no wait is needed before the
        // assertion.
        LoginUtils.logoutClearLocal();
        assertNull(NimUIKit.getLoginInfo());
    }
}
