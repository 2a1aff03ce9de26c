/*
 * Forwards user-module calls to the routers held by RouterManager. Intent lookups go through the
 * nullable app router, while account, login and logout go to the IM router. The chatting-account,
 * IM-clearing and player methods have empty bodies and do nothing.
 */
package com.welreno.user.route

import android.app.Activity
import android.content.Intent

import com.welreno.router.RouterManager
import com.welreno.router.im.IMLoginInfo
import com.welreno.router.im.IMRequestCallback

object UserIn {
    //获取mainActivity的intent
    fun mainIntent(activity: Activity): Intent? {
        // The result is null when no app router is registered, because of the safe call.
        return RouterManager.appRouter?.mainIntent(activity)
    }

    fun imSetAccount(account: String) {
        RouterManager.imRouter.setAccount(account)
    }

    fun splashIntent(activity: Activity): Intent? {
        return RouterManager.appRouter?.splashIntent(activity)
    }

    fun imLogout() {
        RouterManager.imRouter.logout()
    }

    fun setChattingAccountAll() {

    }

    fun setChattingAccountNone() {

    }

    fun imLogin(info: IMLoginInfo, callback: IMRequestCallback<in IMLoginInfo>) {
        RouterManager.imRouter.login(info, callback)
    }

    fun clearImData() {

    }

    fun closePlayer() {

    }
}
