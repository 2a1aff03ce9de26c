package com.welreno.course.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.welreno.course.CourseActivity
import com.welreno.router.course.ICourseRouter

/**
 * The course module's router (RouterEnum.COURSE): the start ad's course link opens the course
 * screen with every course; the mine tab's 我的课程 (type 2) opens it with the user's own.
 */
class CourseRouterImpl : ICourseRouter {
    override fun courseIntent(context: Context, isSplash: Boolean): Intent =
            Intent(context, CourseActivity::class.java).putExtra("isSplash", isSplash)

    override fun toCourseList(activity: Activity, type: Int) {
        activity.startActivity(Intent(activity, CourseActivity::class.java).putExtra("type", type))
    }
}
