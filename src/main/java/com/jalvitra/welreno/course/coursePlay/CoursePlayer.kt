/*
 * Holds process-wide state for course audio playback and forwards play and pause to
 * MusicPlayerHelper, mirroring each action to MusicPlayerService through startService so its
 * notification follows. course_id and playType must be set before startCoursePlayActivity, which
 * passes them as extras. musicControl is a public field that this object only reads or clears;
 * isPlaying and the audio focus listener depend on it. start(index) requests transient audio
 * focus, and onDestroy resets the state, abandons focus and stops both services.
 */
package com.jalvitra.welreno.course.coursePlay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.AudioManager

import com.jalvitra.welreno.application.YDLApplication
import com.jalvitra.welreno.musicPlay.player.MusicPlayerHelper
import com.jalvitra.welreno.musicPlay.service.MusicPlayService
import com.jalvitra.welreno.notification.MusicPlayerService

/**
 * The lint warning concerns mContext, a Context kept in a field of a singleton object.
 */
@SuppressLint("StaticFieldLeak")
object CoursePlayer {
    val TAG = "CoursePlayer"

    var mContext = YDLApplication.getInstance()

    var course_id: Int = 0
        set(value) {
            field = value
        }
    var headUrl: String? = null
    /**
     * 是否需要更新通知栏或锁屏的信息
     */
    var updateNotifycation = true
    /**
     * Forwarded to the activity as the "course_type" extra.
     */
    var playType = 0
    /**
     * Records whether audio was playing when focus was lost; the AUDIOFOCUS_GAIN branch resumes
     * only when this is true.
     */
    var isPlayWhenLoss = false
    var musicControl: MusicPlayService.MusicController? = null
    private var focusListener: AudioManager.OnAudioFocusChangeListener? = null

    val isPlaying: Boolean
        get() = musicControl?.isPlaying() ?: false

    fun startCoursePlayActivity(context: Context?, from: Int) {
        // Returns without launching when course_id is not positive, for example after onDestroy
        // has reset it to 0.
        if (context == null || course_id <= 0)
            return

        val intent = Intent(context, CoursePlayActivity::class.java)
        intent.putExtra("course_id", course_id)
        intent.putExtra("course_type", playType)
        intent.putExtra("from", from)

        // An activity started from a non-activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        // Asks the system to close its dialogs, such as the notification shade, when the activity
        // is launched.
        val it = Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        context.sendBroadcast(it)
    }

    /**
     * start and pause pass null title and headUrl, so only the "action" extra changes in those
     * calls.
     */
    fun updateNotification(title: String?, headUrl: String?, action: String?) {
        val intent = Intent(mContext, MusicPlayerService::class.java)
        intent.putExtra("play_type", "course")
        intent.putExtra("title", title)
        intent.putExtra("headUrl", headUrl)
        intent.putExtra("action", action)
        mContext.startService(intent)
    }

    fun bindService(context: Context, serviceConnection: ServiceConnection) {
        MusicPlayerHelper.bindService(context, serviceConnection)
    }

    fun unBinderService(context: Context, serviceConnection: ServiceConnection) {
        MusicPlayerHelper.unBinderService(context, serviceConnection)
    }

    fun start() {
        MusicPlayerHelper.start(mContext)
        updateNotification(null, null, "start")
    }

    fun pause() {
        MusicPlayerHelper.pause(mContext)
        updateNotification(null, null, "pause")
    }

    fun start(index: Int) {
        MusicPlayerHelper.start(mContext, index)
        // Playback starts before focus is requested, and the result of requestAudioFocus is
        // ignored.
        val audioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Pause on focus loss and resume on regain if it was playing before
        val listener = focusListener ?: object : AudioManager.OnAudioFocusChangeListener {
            override fun onAudioFocusChange(focusChange: Int) {
                when (focusChange) {
                    AudioManager.AUDIOFOCUS_LOSS -> {
                        CoursePlayer.isPlayWhenLoss = CoursePlayer.musicControl?.isPlaying() ?: false
                        if (CoursePlayer.musicControl?.isPlaying() ?: false) {
                            CoursePlayer.musicControl?.pause()
                        }
                    }
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                        CoursePlayer.isPlayWhenLoss = CoursePlayer.musicControl?.isPlaying() ?: false
                        if (CoursePlayer.musicControl?.isPlaying() ?: false) {
                            CoursePlayer.musicControl?.pause()
                        }
                    }
                    AudioManager.AUDIOFOCUS_NONE -> {
                        CoursePlayer.isPlayWhenLoss = CoursePlayer.musicControl?.isPlaying() ?: false
                        if (CoursePlayer.musicControl?.isPlaying() ?: false) {
                            CoursePlayer.musicControl?.pause()
                        }
                    }
                    // Resumes only if playback is stopped now and was playing when focus was lost.
                    AudioManager.AUDIOFOCUS_GAIN -> {
                        if (!(CoursePlayer.musicControl?.isPlaying() ?: false) && CoursePlayer.isPlayWhenLoss) {
                            CoursePlayer.musicControl?.start()
                        }
                    }
                }
            }

        }
        focusListener = listener
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    fun stopService(context: Context) {
        MusicPlayerHelper.stopService(context)
    }

    fun stopNotifycation() {
        // Clears the flag; nothing in this object reads it.
        updateNotifycation = false
        musicControl?.pause()
        mContext.stopService(Intent(mContext, MusicPlayerService::class.java))
    }

    fun onDestroy(context: Context) {
        isPlayWhenLoss = false
        course_id = 0
        headUrl = null
        // musicControl is cleared before stopNotifycation runs, so the pause call inside it does
        // nothing here.
        musicControl = null
        // Focus is abandoned with the stored listener before that reference is cleared.
        focusListener?.let { (mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocus(it) }
        focusListener = null
        stopService(context)
        stopNotifycation()
    }
}
