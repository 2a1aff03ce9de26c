package com.welreno.ydlcommon.router

import android.app.Activity
import android.content.Context
import com.welreno.ydlcommon.h5.NewH5Activity
import com.welreno.ydlcommon.h5.TellData
import com.welreno.ydlcommon.h5.WebViewClientClickListener

/**
 * What the common module asks of the app; the app registers its implementation at start.
 */
interface IYdlCommonRouter {
    fun isHasUnread(): Boolean
    fun startMain(context: Context, selectTab: Int, trend_tap: String?)
    fun setMoreService(context: Context)
    fun safeTipViewGone(): Boolean
    fun setTrendsSafeTip(status: Boolean)
    fun startPrivacy(context: Context)
    fun errorAgainTime(): Long
    fun cleanUnReadNum()
    fun startMain(activity: Activity, isSplashActivity: Boolean)
    fun getH5WebListener(activity: NewH5Activity, tellData: TellData): WebViewClientClickListener
    /** The listener of the discovery tab's page commands (its JavascriptHandler). */
    fun getDiscoveryWebListener(activity: Activity): WebViewClientClickListener
    fun startChooseLoginWay(activity: NewH5Activity)
    fun startPublishTrend(activity: NewH5Activity, url: String, cover: String, title: String)
    fun isLogin(): Boolean
    fun getUid(): Int
    fun getAccessToken(): String?
    fun getUserInfo(): YdlUserInfo?
    fun startP2PXiaoYi(context: Context)
}
