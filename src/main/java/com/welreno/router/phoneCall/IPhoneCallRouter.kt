/*
 * The phone-call module's router: one call gives the Intent for its screen.
 */
package com.welreno.router.phoneCall

import android.app.Activity
import android.content.Intent
import com.welreno.router.iRouter.BaseRouter

interface IPhoneCallRouter : BaseRouter {
    fun phoneCallIntent(activity: Activity): Intent
}
