package com.jalvitra.welreno.course.coursePlay

import com.jalvitra.welreno.course.coursePlay.moudle.CoursePlayBean

/**
 * A course play screen's player view: it gets the course once loaded and is torn down with the
 * screen.
 */
interface PlayViewInterface {
    fun setData(bean1: CoursePlayBean, isTestPlay: Boolean, from: Int)

    fun onDestroy()
}
