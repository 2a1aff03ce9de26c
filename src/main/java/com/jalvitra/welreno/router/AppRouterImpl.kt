/*
 * Implements IAppRouter by building intents for MainActivity, SplashActivity and
 * PersonalInfoActivity, handing out WebView click listeners, and signalling unread-count resets.
 * Each method returns a new object per call and keeps no state.
 */
package com.jalvitra.welreno.router

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.welreno.router.app.IAppRouter
import com.welreno.ydlcommon.event.AccountChangeEvent
import com.welreno.ydlcommon.event.UpdateTabUnreadNumEvent
import com.welreno.ydlcommon.h5.WebViewClientClickListener
import com.jalvitra.welreno.activity.MainActivity
import com.welreno.ydlpsychic.h5.WVClickAbstractListener
import com.jalvitra.welreno.mine.PersonalInfoActivity
import com.welreno.ydlpsychic.splash.SplashActivity

import de.greenrobot.event.EventBus

/**
* IAppRouter
*/
class AppRouterImpl : IAppRouter {
    override fun cleanUnReadnum() {
        // A new UpdateTabUnreadNumEvent on the default EventBus reaches only subscribers
        // registered on that same bus.
        EventBus.getDefault().post(UpdateTabUnreadNumEvent())
    }

    override fun ImLoginStatusChange(event: AccountChangeEvent) {

    }

    override fun wvClickAbstractListener(activity: Activity): WebViewClientClickListener {
        return WVClickAbstractListener(activity)
    }


    /**
     * 获取首页activity跳转的intent
     */
    override fun mainIntent(activity: Activity): Intent {
        // A bare intent with no extras; the three-argument overload instead passes the tab and
        // animation flag to MainActivity.newIntent.
        return Intent(activity, MainActivity::class.java)
    }


    /**
     *跳转到首页并告诉启动页面后是否闪屏
     * @param selectTab
     */
    override fun mainIntent(
        context: Context,
        selectTab: Int,
        animation: Boolean
    ): Intent {
        return MainActivity.newIntent(context, selectTab, animation)
    }

    /**
     *启动页面跳转
     */
    override fun splashIntent(activity: Activity): Intent {
        return SplashActivity.newIntent(activity)
    }


    override fun personalInfoIntent(activity: Activity): Intent {
        return PersonalInfoActivity.newIntent(activity)
    }
}
