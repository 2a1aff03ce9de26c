/*
 * Declares callbacks through which a music player reports playback state, errors, buffering and
 * progress to a listener.
 */
package com.jalvitra.welreno.musicPlay.player

/**
 * 接口回调，用于监听音乐的播放状态
 */

interface PlayStatusListener {

     fun onPrepared()//准备完成

     fun OnCompletionListener()//完成

     fun OnSeekCompleteListener()

     fun OnErrorListener(what: Int, extra: Int)

     fun OnBufferingUpdateListener(percent: Int)

     fun onProgressUpdate(progress: Int)

     fun pause()

     fun start()

     fun onNext()

     fun loading()

}
