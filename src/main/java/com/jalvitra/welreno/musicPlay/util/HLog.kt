package com.jalvitra.welreno.musicPlay.util

import android.util.Log

/**
 * The music player's log, under one tag.
 */
object HLog {
    private const val TAG = "HMusic"

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
