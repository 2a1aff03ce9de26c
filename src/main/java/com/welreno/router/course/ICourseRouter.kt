/*
 * The course module's router: it gives the course screen's Intent and opens a course list for a
 * type.
 */
package com.welreno.router.course

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.welreno.router.iRouter.BaseRouter

interface ICourseRouter : BaseRouter {
    fun courseIntent(context: Context, isSplash: Boolean): Intent
    fun toCourseList(activity: Activity, type: Int)
}
