/*
 * Stand-in for the customised NIM UIKit module's com.netease.nim.uikit.NimUIKit (never
 * published). The IM session lives in memory: doLogin checks the account and token and keeps the
 * session; the callback comes on the main thread after the call returns, as with the real SDK.
 */
package com.netease.nim.uikit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {
    /** NIM's code for a refused account or token. */
    public static final int CODE_UNAUTHORIZED = 302;

    private static String account;
    private static LoginInfo loggedIn;

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    /** The account set by setAccount (stand-in's reading side). */
    public static String getAccount() {
        return account;
    }

    /** Ends the session signed in by doLogin. */
    public static void logout() {
        loggedIn = null;
        account = null;
    }

    private static String userHead;
    private static boolean ring = true;
    private static boolean vibrate = true;

    /** The signed-in user's head image url shown in chats. */
    public static void setUserHead(String head) {
        userHead = head;
    }

    public static String getUserHead() {
        return userHead;
    }

    /** Whether message notifications ring. */
    public static void setRing(boolean ring) {
        NimUIKit.ring = ring;
    }

    public static boolean isRing() {
        return ring;
    }

    /** Whether message notifications vibrate. */
    public static void setVibrate(boolean vibrate) {
        NimUIKit.vibrate = vibrate;
    }

    public static boolean isVibrate() {
        return vibrate;
    }

    /** The session signed in by doLogin, or null. */
    public static LoginInfo getLoginInfo() {
        return loggedIn;
    }

    public static void doLogin(final LoginInfo info, final RequestCallback<LoginInfo> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
                    if (callback != null) callback.onFailed(CODE_UNAUTHORIZED);
                    return;
                }
                loggedIn = info;
                if (callback != null) callback.onSuccess(info);
            }
        });
    }
}
