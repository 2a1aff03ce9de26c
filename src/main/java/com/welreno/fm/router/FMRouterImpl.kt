package com.welreno.fm.router

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.welreno.fm.FMDetailActivity
import com.welreno.router.fm.IFMRouter

/**
 * The FM module's router (RouterEnum.FM): the programme screen for an FM id, given in the
 * "bundle" extra the screen reads, with isSplash when the start ad opens it.
 */
class FMRouterImpl : IFMRouter {
    override fun fmDetailIntent(activity: Activity, id: Int, isSplash: Boolean): Intent {
        val bundle = Bundle()
        bundle.putInt("id", id)
        return Intent(activity, FMDetailActivity::class.java).putExtra("bundle", bundle)
                .putExtra("isSplash", isSplash)
    }
}
