package com.welreno.user

import com.welreno.common.tools.LogUtil
import com.welreno.router.im.IMLoginInfo
import com.welreno.router.user.UserResponse
import com.welreno.user.route.UserIn
import com.welreno.ydlcommon.event.LoginStateEvent
import de.greenrobot.event.EventBus

/**
 * The local side of signing in and out.
 */
object LoginUtils {

    /**
     * Stores the signed-in user (may run off the main thread, right after the server answered).
     */
    @JvmStatic
    fun saveData(user: UserResponse) {
        UserHelper.setUserinfo(user)
    }

    /**
     * On the main thread after [saveData]: tells the app (login event, analytics uid) and signs
     * in to IM when the server gave an IM password.
     */
    @JvmStatic
    fun onLogin(user: UserResponse) {
        LoginHelper.login(user)
        val uid = user.uid
        val imPassword = user.hxpwd
        if (!uid.isNullOrEmpty() && !imPassword.isNullOrEmpty()) {
            UserIn.imLogin(IMLoginInfo(uid, imPassword), LoginImCallback(user))
        }
    }

    /**
     * Signs the user out. The app's API names no server logout, so this is the local side alone.
     */
    @JvmStatic
    fun logout() {
        logoutClearLocal()
    }

    /**
     * Forgets the signed-in user here (whatever the server said about the logout), closes the
     * IM session and posts the logout event.
     */
    @JvmStatic
    fun logoutClearLocal() {
        UserHelper.setUserinfo(null)
        UserIn.clearImData()
        try {
            UserIn.imLogout()
        } catch (e: RuntimeException) {
            // RouterManager.imRouter fails when no IM module is registered: then there is no IM
            // session to close.
            LogUtil.d("logout: no IM module to log out of")
        }
        EventBus.getDefault().post(LoginStateEvent("logout"))
    }
}
