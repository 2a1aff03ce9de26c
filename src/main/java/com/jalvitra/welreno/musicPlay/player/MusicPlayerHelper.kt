/*
 * Sends commands to MusicPlayService. Binding pairs a caller's ServiceConnection with the service.
 * The start and pause calls put a Bundle under the "bundle" extra, and its ACTION string tells the
 * service what to do. These calls go through startService, so they can create the service, and it
 * stays started until stopService runs or it stops itself.
 */
package com.jalvitra.welreno.musicPlay.player

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import com.jalvitra.welreno.musicPlay.service.MusicPlayService

object MusicPlayerHelper {

    fun bindService(context: Context, serviceConnection: ServiceConnection) {
        val intent = Intent(context, MusicPlayService::class.java)
        //这里注意是bindService启动服务而不是startService以Activity为依赖
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)

    }

    /**
     * This must get the same connection that was given to bindService. Android throws
     * IllegalArgumentException for a connection that is not bound.
     */
    fun unBinderService(context: Context, serviceConnection: ServiceConnection) {

        context.unbindService(serviceConnection)
    }

    //MusicPlayService中的onStart
    fun start(context: Context) {
        val intent = Intent(context, MusicPlayService::class.java)
        val bundle = Bundle()
        bundle.putString(MusicPlayService.ACTION, MusicPlayService.ONSTART)
        intent.putExtra("bundle", bundle)
        context.startService(intent)
    }

    //MusicPlayService中的onStartNew
    fun start(context: Context, index: Int) {
        val intent = Intent(context, MusicPlayService::class.java)
        val bundle = Bundle()
        bundle.putString(MusicPlayService.ACTION, MusicPlayService.ONSTART_NEW)
        bundle.putInt(MusicPlayService.INDEX, index)
        intent.putExtra("bundle", bundle)
        context.startService(intent)
    }

    //MusicPlayService中的onPause
    fun pause(context: Context) {
        val intent = Intent(context, MusicPlayService::class.java)
        val bundle = Bundle()
        bundle.putString(MusicPlayService.ACTION, MusicPlayService.ONPAUSE)
        intent.putExtra("bundle", bundle)
        context.startService(intent)
    }

    /**
     * This ends only the started state. The service stays alive while clients are still bound.
     */
    fun stopService(context: Context) {
        val intent = Intent(context, MusicPlayService::class.java)
        context.stopService(intent)
    }
}
