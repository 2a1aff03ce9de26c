/*
 * Plays a list of audio tracks through one MediaPlayer inside an Android service that can be both
 * bound and started. Bound clients get a MusicController, whose methods forward to the service's
 * S-suffixed methods. Started clients send a "bundle" extra that carries the ACTION and INDEX
 * keys. playS prepares the player asynchronously, and the prepared listener restores a saved
 * position through Hutil before starting playback. A 600 ms timer reports either loading or
 * progress and saves the position, while the completion listener clears that position and
 * advances. Callbacks go to the binder's playStatusListener, which is cleared on unbind.
 */
package com.jalvitra.welreno.musicPlay.service

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder
import com.jalvitra.welreno.course.coursePlay.CoursePlayer
import com.jalvitra.welreno.musicPlay.MusicInfoBean
import com.jalvitra.welreno.musicPlay.player.PlayStatusListener
import com.jalvitra.welreno.musicPlay.util.HLog
import com.jalvitra.welreno.musicPlay.util.Hutil
import java.util.Timer
import java.util.TimerTask

public class MusicPlayService : Service() {

    /**
     * These are the keys and action values that onStartCommand reads from the "bundle" extra;
     * their setters are private, so callers can only read them.
     */
    companion object {
        var ONSTART: String = ("ONSTART")
            private set
        var ONSTART_NEW: String = ("ONSTART_NEW")
            private set
        var INDEX: String = ("INDEX")
            private set
        var ONPAUSE: String = ("ONPAUSE")
            private set
        var ONSTOP: String = ("ONSTOP")
            private set
        var ONDESTROY: String = ("ONDESTROY")
            private set
        var ACTION: String = ("ACTION")
            private set
    }

    /**
     * Created in onCreate and returned from onBind; after onDestroy sets it to null, every
     * callback made through it is skipped.
     */
    private var binder: MusicController? = null
    private var media: MediaPlayer? = null
    private var musicList: ArrayList<MusicInfoBean> = ArrayList()
    /**
     * Position in musicList of the current track; only playS and the controller's previous and
     * next methods change it.
     */
    private var currentIndex = 0
    /**
     * One-shot flag set by playS, so that the next onPrepared starts playback; onPrepared clears
     * it after starting.
     */
    private var autoPlay = false
    private var timer: Timer = Timer()

    /**
     * Any exception raised by the player, for example while it is in an invalid state, is reported
     * as not playing.
     */
    val isPlayingS: Boolean
        get() {
            try {
                return media?.isPlaying ?: false
            } catch (e:Exception){
                e.printStackTrace()
                return false
            }
        }

    val currentDataS: MusicInfoBean?
        get() {
            // Returns null when currentIndex is at or past the end, for example after setDataS
            // swaps in a shorter list.
            return if (musicList.size > currentIndex) musicList[currentIndex] else null
        }

    val currentUrlS: String
        get() {
            // Returns an empty string when there is no current track; this value is also the key
            // for saved progress in Hutil.
            return if (musicList.size == 0 || musicList.size <= currentIndex) "" else musicList[currentIndex].url ?: ""
        }

    private var autoPlayNext = true

    private var autoSaveProgress = true

    fun seekToS (time:Int){
        try {
            media?.seekTo(time)
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Appends tracks and leaves currentIndex and the playing track unchanged.
     */
    fun addDataS (urlLi:ArrayList<MusicInfoBean>){
        musicList.addAll(urlLi)
    }
    /**
     * Replaces the list but keeps currentIndex, so the current data may now refer to a different
     * track, or to none.
     */
    fun setDataS (urlLi:ArrayList<MusicInfoBean>){
        musicList.clear()
        musicList.addAll(urlLi)
    }

    fun playS (index:Int){
        // Indexes at or past the end are ignored, which is how auto-advance stops after the last
        // track.
        if (index < musicList.size){
            currentIndex = index
            autoPlay = true
            try {
                // reset returns a used player to idle before a new source is set; prepareAsync
                // returns at once, and onPrepared finishes the start.
                media?.reset();
                media?.setDataSource(musicList[index].url);
                media?.prepareAsync();
            }catch (e:Exception){
                e.printStackTrace()
                HLog.e("设置资源，准备阶段出错："+musicList[index])
            }
        }
    }

    fun pauseS() {
        try {
            media?.pause()
        }catch (e:Exception){
            e.printStackTrace()
        }
        // The listener is told about the pause even when the player call threw.
        binder?.playStatusListener?.pause()
    }

    fun startS() {
        try {
            media?.start()
        }catch (e:Exception){
            e.printStackTrace()
        }
        binder?.playStatusListener?.start()
    }

    /**
     * Duration in milliseconds; 0 when there is no player or the call fails.
     */
    fun getDurationS (): Int {
        try {
            return media?.getDuration() ?: 0
        }catch (e:Exception){
            e.printStackTrace()
            return  0
        }
    }

    fun getCurrentProgress(): Int{
        try {
            return media?.currentPosition ?: 0
        } catch (e:Exception){
            e.printStackTrace()
            return 0
        }
    }

    /**
     * Returns null once onDestroy has run.
     */
    override fun onBind(p0: Intent?): IBinder? {
        return binder
    }
    override fun onUnbind(intent: Intent?): Boolean {
        //解绑定的时候，不再监听
        binder?.playStatusListener = null
        return super.onUnbind(intent)
    }

    private var bufferProgress = 0
    private var loading = false
    /**
     * Registers every player callback once; onCreate calls it after the player has been created.
     */
    private fun initListener() {
        media?.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(p0: MediaPlayer?){
                // Resume point saved by the timer for this URL; the seek happens before the
                // listener is notified and before playback starts.
                var time = Hutil.getProgress(this@MusicPlayService, currentUrlS)
                if (time>0){
                    media?.seekTo(time)
                }
                binder?.playStatusListener?.onPrepared()
                if (autoPlay) {
                    startS()
                    autoPlay = false
                }
            }
        })
        media?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener{
            override fun onCompletion(p0: MediaPlayer?) {
                var duration = getDurationS()
                var playProgress = getCurrentProgress()
                // Compares whole seconds: a duration of 185400 and a position of 185020 both give
                // 185, so the track counts as finished. An unknown duration of 0 never counts.
                if (duration >0 && playProgress/1000 >= duration/1000){
                    binder?.playStatusListener?.OnCompletionListener()
                    pauseS()
                    // Clears the saved position so the finished track starts from zero next time.
                    Hutil.saveProgress(this@MusicPlayService, currentUrlS, 0)
                    if (autoPlayNext){
                        // Past the last track playS does nothing, and the notification still shows
                        // the last track's data.
                        playS(currentIndex+1)
                        CoursePlayer.updateNotification(currentDataS?.title, currentDataS?.pic?:null, "start")
                        binder?.playStatusListener?.onNext()
                    }
                }
            }
        })
        media?.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            override fun onError(p0: MediaPlayer?, p1: Int, p2: Int): Boolean {
                binder?.playStatusListener?.OnErrorListener(p1,p2)
                // Returning false leaves the error unhandled, so MediaPlayer will also call the
                // completion listener.
                return false
            }
        })
        media?.setOnBufferingUpdateListener(object : MediaPlayer.OnBufferingUpdateListener {
            override fun onBufferingUpdate(p0: MediaPlayer?, p1: Int) {
                // Percentage of the media buffered, from 0 to 100, which the timer uses to detect
                // stalls.
                bufferProgress = p1
                binder?.playStatusListener?.OnBufferingUpdateListener(p1)
            }
        })
        media?.setOnSeekCompleteListener(object : MediaPlayer.OnSeekCompleteListener{
            override fun onSeekComplete(p0: MediaPlayer?) {
                binder?.playStatusListener?.OnSeekCompleteListener()
            }
        })
    }

    override fun onCreate() {
        super.onCreate()
        binder = MusicController()
        media = MediaPlayer()
        // The first tick runs immediately and then every 600 ms on the Timer's own thread.
        timer.schedule(timerTask,0,600)
        initListener()
    }

    private var timerTask:  TimerTask = object : TimerTask(){
        override fun run() {
            var pro = getCurrentProgress()
            if (isPlayingS){
                // The buffered fraction becomes milliseconds: at 40% of a 200000 ms track the
                // limit is 80000, so a position of 85000 reports loading.
                if (pro >= bufferProgress * getDurationS()/100){
                    binder?.playStatusListener?.loading()
                    loading = true
                } else {
                    // A tick that was loading and is now inside the buffered range calls start
                    // again.
                    if (loading){
                        //如果是之前加载过的。现在拉到了，就马上开始
                        startS()
                    }
                    loading = false
                    binder?.playStatusListener?.onProgressUpdate(pro)
                    // Saves the position on every tick that is playing and not loading.
                    if (autoSaveProgress)Hutil.saveProgress(this@MusicPlayService,currentUrlS,pro)
                }
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        var bundle = intent?.getBundleExtra("bundle")
        var action = bundle?.getString(ACTION) ?: ""
        if (action == ONSTART){
            startS()
        } else if (action == ONSTART_NEW){
            // A missing INDEX defaults to -1, so no track is played.
            var index = bundle?.getInt(INDEX,-1) ?: -1
            if (index > -1)playS(index)
        } else if (action == ONPAUSE){
            pauseS()
        } else if (action == ONDESTROY){
            onDestroy()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is stopped before the player is released and set to null.
        timerTask.cancel()
        timer.purge()
        timer.cancel()
        media?.pause()
        media?.release()
        // After this point, each media call made through the safe-call operator returns its
        // default value.
        media = null
        binder = null
        musicList.clear()
    }


    /**
     * The binder handed to bound clients; each method reads or forwards to the enclosing service's
     * state.
     */
    inner class MusicController: Binder(){

        /**
         * Set by the client after binding and cleared in onUnbind.
         */
        var playStatusListener: PlayStatusListener? = null

        fun setData(urlLi: ArrayList<MusicInfoBean>) {
            setDataS(urlLi)
        }


        fun addData(urlLi: ArrayList<MusicInfoBean>) {
            addDataS(urlLi)
        }

        fun getData(): ArrayList<MusicInfoBean> {
            // Returns the service's live list rather than a copy.
            return musicList
        }

        fun getCurrentData(): MusicInfoBean? {
            return currentDataS
        }

        fun play(index: Int = 0) {
            playS(index)
        }

        fun getDuration(): Int {
            return getDurationS()
        }

        fun getCurrentUrl(): String {
            return currentUrlS
        }

        fun getCurrentIndex(): Int {
            return currentIndex
        }

        fun seekTo(time: Int) {
            seekToS(time)
        }

        fun pause() {
            pauseS()
        }

        fun start() {
            startS()
        }

        fun setAutoPlayNext(next: Boolean) {
            this@MusicPlayService.autoPlayNext = next
        }

        fun isPlaying(): Boolean {
            return isPlayingS
        }

        fun isHaveNext(): Boolean {
            return musicList.size > currentIndex + 1
        }

        fun isHavePre(): Boolean {
            return currentIndex > 0
        }

        fun onPrePlaying() {
            // The index is decremented first, and playS then sets the same value again as
            // currentIndex.
            if (isHavePre())play(--currentIndex)
        }
        fun onNextPlaying() {
            if (isHaveNext())play(++currentIndex)
        }
    }

}
