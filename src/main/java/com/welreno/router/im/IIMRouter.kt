package com.welreno.router.im

import android.app.Activity
import android.content.Context
import com.welreno.router.iRouter.BaseRouter

interface IIMRouter : BaseRouter {
    fun startP2PXiaoYi(context: Context)
    fun logout()
    fun showSelector(activity: Activity, requestCode: Int)

    /** The signed-in user's head image changed: show [head] (a url) for the user in the IM module. */
    fun updateUserHead(head: String?) {}

    /** Whether new-message notifications of the IM module ring. */
    fun setRing(ring: Boolean) {}

    /** Whether new-message notifications of the IM module vibrate. */
    fun setVibrate(vibrate: Boolean) {}

    /** Signs in to IM with the account and password the server gave; [callback] tells the result. */
    fun login(info: IMLoginInfo, callback: IMRequestCallback<in IMLoginInfo>) {}

    /** The signed-in user's IM account (after a successful login). */
    fun setAccount(account: String) {}
}
