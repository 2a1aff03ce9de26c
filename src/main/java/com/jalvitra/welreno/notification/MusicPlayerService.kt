/*
 * Runs a sticky foreground service that shows a playback notification with a custom layout. Each
 * start command reads the play_type, title and headUrl extras, rebuilds the RemoteViews and posts
 * the notification again under id 110. Buttons in the layout send broadcasts that carry an action
 * string from the companion object and the current play_type. For the course type, Glide loads the
 * cover image into the notification, and the pause/play button changes with the action extra.
 */
package com.jalvitra.welreno.notification

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.widget.RemoteViews
import com.bumptech.glide.request.target.NotificationTarget
import com.welreno.common.tools.LogUtil
import com.jalvitra.welreno.R
import com.bumptech.glide.Glide

class MusicPlayerService : Service() {

    private var playType: String? = null//播放的类型，根据不同的类型，处理点击事件的逻辑不同
    private var title = ""
    private var headUrl = ""


    /**
     * These strings are also the broadcast intent actions, and MusicPlayerReceiver compares
     * intent.action against these getters, so both sides rely on the same values.
     */
    companion object {

        val TAG: String = MusicPlayerService::class.java.simpleName!!

        private var actionPlay = "play"
        private var actionPause = "pause"
        private var actionNext = "next"
        private var actionStop = "stop"
        private var actionDetail = "detail"
        private var requestCode = 100

        val ACTION_PLAY: String
            get() = actionPlay
        val ACTION_PAUSE: String
            get() = actionPause
        val ACTION_NEXT: String
            get() = actionNext
        val ACTION_STOP: String
            get() = actionStop
        val ACTION_DETAIL: String
            get() = actionDetail
        val REQUEST_CODE: Int
            get() = requestCode
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.d(TAG, "onStartCommand")
        // This must be set before createRemoteViews runs, so that the stop and detail intents
        // carry the current play type.
        this.playType = intent?.getStringExtra("play_type")
        val titleTemp = intent?.getStringExtra("title")
        val headUrlTemp = intent?.getStringExtra("headUrl")
        // Empty or missing extras keep the earlier value, so a later command that only changes the
        // action reuses the last title and cover.
        if (!TextUtils.isEmpty(titleTemp)) title = titleTemp ?:""
        if (!TextUtils.isEmpty(headUrlTemp)) headUrl = headUrlTemp?:""
        val action = intent?.getStringExtra("action")
        val remoteViews = createRemoteViews()
        val builder = Notification.Builder(applicationContext)
            .setContent(remoteViews)
            .setSmallIcon(R.drawable.ic_music_not)
            .setWhen(System.currentTimeMillis())
        val notification = builder.build()
        // The target is tied to notification id 110, which matches startForeground, so when Glide
        // finishes loading it puts the bitmap into iv_head of this same notification.
        val target = NotificationTarget(applicationContext, R.id.iv_head, remoteViews, notification, 110)

        if (playType == "course") {
            Glide.with(this).asBitmap().load(headUrl).centerCrop().into(target)

            remoteViews.setTextViewText(R.id.tv_title, title)

            // "start" means playback is running, so the button shows pause and sends ACTION_PAUSE.
            // Any other value, including a null action, shows play instead.
            if (action.equals("start", ignoreCase = false)) {
                    val intentPause = Intent(ACTION_PAUSE)
                    intentPause.putExtra("play_type", playType)
                    // All PendingIntents share request code 100, but each uses a different action,
                    // so they stay distinct. FLAG_UPDATE_CURRENT replaces the play_type extra when
                    // an intent is reused.
                    val pIntentPause = PendingIntent.getBroadcast(applicationContext, REQUEST_CODE, intentPause, PendingIntent.FLAG_UPDATE_CURRENT)
                    remoteViews.setOnClickPendingIntent(R.id.btn_pause_play, pIntentPause)
                    remoteViews.setImageViewResource(R.id.btn_pause_play, R.drawable.ic_pause_24dp)
            } else {
                    val intentPlay = Intent(ACTION_PLAY)
                    intentPlay.putExtra("play_type", playType)
                    val pIntentPlay = PendingIntent.getBroadcast(applicationContext, REQUEST_CODE, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT)
                    remoteViews.setOnClickPendingIntent(R.id.btn_pause_play, pIntentPlay)
                    remoteViews.setImageViewResource(R.id.btn_pause_play, R.drawable.ic_play_24dp)
            }

        }
        // This runs for every play type, so other types still get a notification, with only the
        // stop and detail buttons wired.
        startForeground(110, notification)
        return Service.START_STICKY

    }

    private fun createRemoteViews(): RemoteViews {
        val remoteViews = RemoteViews(packageName, R.layout.ui_music_notification)
        val intentStop = Intent(ACTION_STOP)
        intentStop.putExtra("play_type", playType)
        val pIntentStop = PendingIntent.getBroadcast(applicationContext, REQUEST_CODE, intentStop, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(R.id.btn_close, pIntentStop)
        val intentDetail = Intent(ACTION_DETAIL)
        intentDetail.putExtra("play_type", playType)
        val pIntentDetail = PendingIntent.getBroadcast(applicationContext, REQUEST_CODE, intentDetail, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(R.id.iv_head, pIntentDetail)
        remoteViews.setOnClickPendingIntent(R.id.tv_title, pIntentDetail)

        val color = color
        remoteViews.setTextColor(R.id.tv_title, color)
        return remoteViews
    }

    /**
     * NotificationHelper's color is used unless it returns -1, which counts as no value; in that
     * case default_text_color is used.
     */
    private val color: Int
        get() {
            var color = ContextCompat.getColor(applicationContext, R.color.default_text_color)
            val tempColor = NotificationHelper.getNotificationColor(applicationContext)
            if (tempColor != -1) {
                color = tempColor
            }
            return color
        }

    override fun onDestroy() {
        stopForeground(true)
        super.onDestroy()
    }
}
