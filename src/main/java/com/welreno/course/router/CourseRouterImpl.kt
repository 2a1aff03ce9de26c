package com.welreno.course.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.welreno.course.CourseActivity
import com.welreno.router.course.ICourseRouter

/**
 * The course module's router (RouterEnum.COURSE): both the start ad's course link and the mine
 * tab's 我的课程 open the course screen.
 */
class CourseRouterImpl : ICourseRouter {
    override fun courseIntent(context: Context, isSplash: Boolean): Intent =
            Intent(context, CourseActivity::class.java)

    override fun toCourseList(activity: Activity, type: Int) {
        activity.startActivity(Intent(activity, CourseActivity::class.java))
    }
}
