/*
 * The FM module's router: one call gives the Intent for an FM item's detail by id.
 */
package com.welreno.router.fm

import android.app.Activity
import android.content.Intent
import com.welreno.router.iRouter.BaseRouter

interface IFMRouter : BaseRouter {
    fun fmDetailIntent(activity: Activity, id: Int, isSplash: Boolean): Intent
}
