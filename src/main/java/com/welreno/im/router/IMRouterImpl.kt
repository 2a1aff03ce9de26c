/*
 * Forwards the app's IM router calls to NimUIKit and SessionHelper. showSelector instead opens the
 * download dialog. login adapts NIM's RequestCallback to the app's IMRequestCallback, passing back
 * the caller's own IMLoginInfo on success. Codes and exceptions go through unchanged on failure.
 */
package com.welreno.im.router

import android.app.Activity
import android.content.Context
import com.netease.nim.uikit.NimUIKit
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.welreno.im.R
import com.jalvitra.welreno.IM.session.MyP2PMoreListener
import com.welreno.im.session.SessionHelper
import com.welreno.router.im.IIMRouter
import com.welreno.router.im.IMLoginInfo
import com.welreno.router.im.IMRequestCallback
import com.welreno.ydlcommon.utils.DownLoadUtils

/**
 * The IM module's router (RouterEnum.IM): hands the app's IM calls on to the NIM UIKit.
 */
class IMRouterImpl : IIMRouter {

    /**
     * Opens a one-to-one session with UID_XIAOYI as the account. The -1 and null go through as
     * given, and the display name comes from R.string.service.
     */
    override fun startP2PXiaoYi(context: Context) {
        SessionHelper.startP2PSession(context, -1, UID_XIAOYI, null,
                MyP2PMoreListener(UID_XIAOYI, context.getString(R.string.service), UID_XIAOYI))
    }

    override fun logout() {
        NimUIKit.logout()
    }

    override fun showSelector(activity: Activity, requestCode: Int) {
        // choosing a chat to share into is a chat feature: the full app has it
        DownLoadUtils.showDownloadDialog(activity)
    }

    override fun updateUserHead(head: String?) {
        NimUIKit.setUserHead(head)
    }

    override fun setRing(ring: Boolean) {
        NimUIKit.setRing(ring)
    }

    override fun setVibrate(vibrate: Boolean) {
        NimUIKit.setVibrate(vibrate)
    }

    override fun login(info: IMLoginInfo, callback: IMRequestCallback<in IMLoginInfo>) {
        // NIM gets a LoginInfo built from the caller's account and password.
        NimUIKit.doLogin(LoginInfo(info.account, info.passWord), object : RequestCallback<LoginInfo> {
            override fun onSuccess(param: LoginInfo?) {
                // Returns the caller's info rather than NIM's param, which is nullable here.
                callback.onSuccess(info)
            }

            override fun onFailed(code: Int) {
                callback.onFailed(code)
            }

            override fun onException(exception: Throwable?) {
                callback.onException(exception)
            }
        })
    }

    override fun setAccount(account: String) {
        NimUIKit.setAccount(account)
    }

    /**
     * Kept as a compile-time String constant, as the session APIs above take string accounts.
     */
    companion object {
        /** The customer service account ("客服小壹"). */
        const val UID_XIAOYI = "14"
    }
}
