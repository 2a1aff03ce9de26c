/*
 * Saves the red-packet time and update flag in the private "app" SharedPreferences of the common
 * app. Writes use apply, so they return before the data reaches disk. One shared object is reached
 * through instance.
 */
package com.welreno.ydlpsychic.data

import android.content.Context
import android.content.SharedPreferences

import com.welreno.ydlcommon.app.YdlCommonApp

class AppLocalImpl private constructor() : AppLocal {

    /**
     * A time that was never stored reads as 0, and hasUpdate likewise reads as false.
     */
    override fun getRedPocketTime(): Long = appSP.getLong(RED_POCKET_TIME, 0)

    override fun putRedPocketTime(time: Long) {
        appSP
                .edit()
                .putLong(RED_POCKET_TIME, time)
                .apply()
    }

    override fun hasUpdate(): Boolean = appSP.getBoolean(UPDATE, false)

    override fun putUpdate(update: Boolean) {
        appSP
                .edit()
                .putBoolean(UPDATE, update)
                .apply()
    }

    /**
     * Fetched on each access rather than kept in a field.
     */
    private val appSP: SharedPreferences
        get() = YdlCommonApp.getApp().getSharedPreferences(APP, Context.MODE_PRIVATE)

    // 延迟创建单例
    private object Holder {
        internal val INSTANCE = AppLocalImpl()
    }

    companion object {
        private val APP = "app"
        val instance: AppLocalImpl
            get() = Holder.INSTANCE
        private val RED_POCKET_TIME = "red_pocket_time"
        private val UPDATE = "update"
    }
}
