/*
 * Declares persisted settings: a red-packet time and an update flag.
 */
package com.jalvitra.welreno.data

/**
 * 描述：本地存储
 */

interface AppLocal {
    fun getRedPocketTime(): Long

    fun putRedPocketTime(time: Long)

    fun hasUpdate(): Boolean

    fun putUpdate(update: Boolean)
}
