package com.welreno.phonecall.router

import android.app.Activity
import android.content.Intent
import com.jalvitra.welreno.activity.NewPhoneCallActivity
import com.welreno.router.phoneCall.IPhoneCallRouter

/**
 * The phone-call module's router (RouterEnum.PHONECALL): the start ad's "listen" link opens the
 * listener list, whose back then leads to the main screen.
 */
class PhoneCallRouterImpl : IPhoneCallRouter {
    override fun phoneCallIntent(activity: Activity): Intent =
            Intent(activity, NewPhoneCallActivity::class.java).putExtra("isSplash", true)
}
