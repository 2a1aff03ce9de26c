/*
 * The app module's router contract. Other modules use it to get Intents for the main, splash and
 * personal-info screens, clear the unread count, pass IM login changes and get a WebView click
 * listener.
 */
package com.welreno.router.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.welreno.router.iRouter.BaseRouter
import com.welreno.ydlcommon.event.AccountChangeEvent
import com.welreno.ydlcommon.h5.WebViewClientClickListener

interface IAppRouter : BaseRouter {
    fun cleanUnReadnum()
    fun ImLoginStatusChange(event: AccountChangeEvent)
    fun wvClickAbstractListener(activity: Activity): WebViewClientClickListener
    fun mainIntent(activity: Activity): Intent
    fun mainIntent(context: Context, selectTab: Int, animation: Boolean): Intent
    fun splashIntent(activity: Activity): Intent
    fun personalInfoIntent(activity: Activity): Intent
}
