/*
 * Handles broadcasts from the playback notification's buttons, but only when the intent's
 * play_type extra is "course". Play, pause and stop are forwarded to CoursePlayer, and each is
 * followed by an UpdatePlayStatusEvent on the default EventBus so that subscribers can refresh
 * their play state. The detail action opens the course play screen instead and posts no event.
 */
package com.jalvitra.welreno.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalvitra.welreno.course.coursePlay.CoursePlayer
import com.welreno.ydlcommon.event.UpdatePlayStatusEvent
import de.greenrobot.event.EventBus

class MusicPlayerReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        // Any other play type, or a missing extra, falls through with no effect.
        if (intent.getStringExtra("play_type") == "course") {
            val action = intent.`action`
            if (action == MusicPlayerService.ACTION_PLAY) {
                CoursePlayer.start()
                EventBus.getDefault().post(UpdatePlayStatusEvent())
            } else if (action == MusicPlayerService.ACTION_PAUSE) {
                CoursePlayer.pause()
                EventBus.getDefault().post(UpdatePlayStatusEvent())
            } else if (action == MusicPlayerService.ACTION_DETAIL) {
                CoursePlayer.startCoursePlayActivity(context, 1)
            } else if (action == MusicPlayerService.ACTION_STOP) {
                CoursePlayer.stopNotifycation()
                EventBus.getDefault().post(UpdatePlayStatusEvent())
            }


        }
    }

}
