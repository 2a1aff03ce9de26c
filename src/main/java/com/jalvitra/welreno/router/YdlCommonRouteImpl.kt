/*
 * Implements IYdlCommonRouter by delegating to the routers held in RouterManager and by starting
 * app activities directly. Questions about the signed-in user go to the user router, and when that
 * router is null they fall back to false, 0 or null instead of failing. getUid and getAccessToken
 * read userRouter.getUserInfo, while getUserInfo reads userRouter.getUserResponse.
 */
package com.jalvitra.welreno.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.welreno.dynamic.publishTrend.PublishTrendActivity
import com.welreno.router.RouterManager
import com.welreno.user.ui.ChooseLoginWayActivity
import com.welreno.ydlcommon.h5.H5JsBean
import com.welreno.ydlcommon.h5.NewH5Activity
import com.welreno.ydlcommon.h5.TellData
import com.welreno.ydlcommon.h5.WebViewClientClickListener
import com.welreno.ydlcommon.router.IYdlCommonRouter
import com.welreno.ydlcommon.router.YdlUserInfo
import com.welreno.ydlcommon.utils.UMEventUtils
import com.jalvitra.welreno.activity.MainActivity
import com.welreno.ydlpsychic.h5.WVClickAbstractListener

class YdlCommonRouteImpl : IYdlCommonRouter {
    override fun isHasUnread(): Boolean {
        return false
    }
    override fun startMain(context: Context, selectTab: Int, trend_tap: String?) {
        MainActivity.start(context,selectTab,trend_tap)
    }

    override fun setMoreService(context: Context) {
    }

    override fun safeTipViewGone(): Boolean {
        return RouterManager.userRouter?.safeTipViewGone() ?: false
    }

    override fun setTrendsSafeTip(status: Boolean) {
        RouterManager.userRouter?.setTrendsSafeTip(status)
    }

    /**
     * context must be an Activity, because it is cast to one before the privacy intent is built.
     */
    override fun startPrivacy(context: Context) {
        context.startActivity(RouterManager.userRouter?.privacyIntent(context as Activity))
    }

    override fun errorAgainTime(): Long {
        return RouterManager.userRouter?.errorAgainTime() ?: 0
    }

    override fun cleanUnReadNum() {
        RouterManager.appRouter?.cleanUnReadnum()
    }

    override fun startMain(activity: Activity, isSplashActivity: Boolean) {
        MainActivity.start(activity)
    }

    override fun getH5WebListener(
            activity: NewH5Activity,
            tellData: TellData
    ): WebViewClientClickListener {
        return object : WVClickAbstractListener(activity) {
            /**
             * When the page's JS command reaches listenTel, this records a listening analytics
             * event with the listener's mContext and closes the activity's progress dialog.
             */
            override fun listenTel(jsData: H5JsBean.H5JsCmd.Params?) {
                UMEventUtils.um_listening(mContext)
                activity.dismissProgressDialog()
                jsData?.id
            }
        }
    }

    override fun getDiscoveryWebListener(activity: Activity): WebViewClientClickListener {
        return WVClickAbstractListener(activity)
    }

    override fun startChooseLoginWay(activity: NewH5Activity) {
        activity.startActivity(Intent(activity, ChooseLoginWayActivity::class.java))
    }

    override fun startPublishTrend(
            activity: NewH5Activity,
            url: String,
            cover: String,
            title: String
    ) {
        val bundle = Bundle()
        bundle.putString("Test_url", url)
        bundle.putString("Test_cover", cover)
        bundle.putString("Test_title", title)
        // The three values travel inside a nested Bundle under the extra "bundle", so
        // PublishTrendActivity has to read that extra first and then the Test_ keys.
        val intent = Intent(activity, PublishTrendActivity::class.java)
        intent.putExtra("bundle", bundle)
        activity.startActivity(intent)
    }

    override fun isLogin(): Boolean {
        return RouterManager.userRouter?.isLogin() ?: false
    }

    override fun getUid(): Int {
        // uid is a string: parseInt turns "1024" into 1024 and throws NumberFormatException for
        // anything non-numeric. A null router, user info or uid gives 0.
        RouterManager.userRouter?.getUserInfo()?.uid?.let {
            return Integer.parseInt(it)
        }
        return 0
    }


    override fun getAccessToken(): String? {
        return RouterManager.userRouter?.getUserInfo()?.accessToken
    }

    override fun getUserInfo(): YdlUserInfo? {
        val userResponse = RouterManager.userRouter?.getUserResponse()
        if (userResponse != null) {
            // Each null field of the response is replaced with an empty string, so null is
            // returned only when there is no response at all.
            return YdlUserInfo(
                    userResponse.uid ?: "", userResponse.accessToken
                    ?: "", userResponse.hxpwd ?: ""
            )
        } else {
            return null
        }
    }

    override fun startP2PXiaoYi(context: Context) {
        RouterManager.imRouter.startP2PXiaoYi(context)
    }
}
