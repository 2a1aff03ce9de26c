/*
 * Saves and reads back a playback position for each URL in one private SharedPreferences file
 * named by Config.HMusicProgress, using the URL string itself as the key.
 */
package com.jalvitra.welreno.musicPlay.util

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.text.TextUtils
import com.jalvitra.welreno.musicPlay.Config

object Hutil {

    fun saveProgress(context: Context?, url: String?, progress: Int) {
        if (!TextUtils.isEmpty(url)) {
            // A null context or an empty URL skips the write without any error, and apply() writes
            // the value asynchronously.
            val editor = context?.getSharedPreferences(Config.HMusicProgress, MODE_PRIVATE)?.edit()
            editor?.putInt(url, progress)
            editor?.apply()
        }
    }

    fun getProgress(context: Context?, url: String?): Int {
        // Unknown URLs, empty URLs and a null context all read as 0, so a saved zero looks the
        // same as no entry.
        if (!TextUtils.isEmpty(url)) {
            val shared = context?.getSharedPreferences(Config.HMusicProgress, MODE_PRIVATE)
            return shared?.getInt(url, 0) ?: 0
        } else return 0
    }

}
