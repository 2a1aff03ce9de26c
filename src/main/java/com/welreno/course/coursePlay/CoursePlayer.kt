package com.welreno.course.coursePlay

import android.content.Context
import android.content.Intent
import com.welreno.course.CourseActivity

/**
 * The course module's player: whether a course plays, and its play screen.
 */
object CoursePlayer {
    var isPlaying = false
        private set

    fun startCoursePlayActivity(context: Context?, from: Int) {
        context?.startActivity(Intent(context, CourseActivity::class.java).putExtra("from", from)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
