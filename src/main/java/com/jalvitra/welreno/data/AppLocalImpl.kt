/*
 * Keeps two app-wide values in a private SharedPreferences file fetched through
 * YdlCommonApp.getApp(): a red pocket time as a Long and an update flag as a Boolean. Callers
 * reach the one instance through instance, which the nested Holder creates on first use. Every
 * getter, setter and key lookup first offers its call to PatchProxy under its own number, 570 to
 * 578, and only runs the local code when that is refused. Reads fall back to defaults when nothing
 * is stored, and writes are queued with apply().
 */
package com.jalvitra.welreno.data

import android.content.Context
import android.content.SharedPreferences
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.welreno.ydlcommon.app.YdlCommonApp

class AppLocalImpl private constructor() : AppLocal {

    override fun getRedPocketTime(): Long {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 574, arrayOfNulls<Class<*>>(0), Long::class.java)) {
            return (PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 574, arrayOfNulls<Class<*>>(0), Long::class.java) as Long).toLong()
        }
        // Gives 0 until putRedPocketTime has stored a value under this key.
        return appSP.getLong(redPocketTimeKey, 0L)
    }

    override fun putRedPocketTime(time: Long) {
        // The time is boxed into the argument array, and Long.TYPE records its primitive type for
        // the dispatch.
        if (PatchProxy.isSupport(arrayOf(java.lang.Long.valueOf(time)), this, changeQuickRedirect, false, 575, arrayOf<Class<*>>(java.lang.Long.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(java.lang.Long.valueOf(time)), this, changeQuickRedirect, false, 575, arrayOf<Class<*>>(java.lang.Long.TYPE), Void.TYPE)
        } else {
            // apply() changes the in-memory values at once, so a following getRedPocketTime sees
            // the new time, while the disk write happens later and reports no failure.
            appSP.edit().putLong(redPocketTimeKey, time).apply()
        }
    }

    override fun hasUpdate(): Boolean {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 576, arrayOfNulls<Class<*>>(0), Boolean::class.java)) {
            return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 576, arrayOfNulls<Class<*>>(0), Boolean::class.java) as Boolean
        }
        // Gives false until putUpdate has stored a value under this key.
        return appSP.getBoolean(updateKey, false)
    }

    override fun putUpdate(update: Boolean) {
        if (PatchProxy.isSupport(arrayOf(java.lang.Byte.valueOf((if (update) 1 else 0).toByte())), this, changeQuickRedirect, false, 577, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(java.lang.Byte.valueOf((if (update) 1 else 0).toByte())), this, changeQuickRedirect, false, 577, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE)
        } else {
            appSP.edit().putBoolean(updateKey, update).apply()
        }
    }

    /**
     * The JVM builds INSTANCE when Holder is first touched, so creation is lazy and happens only
     * once, even with several threads.
     */
    private object Holder {
        internal val INSTANCE = AppLocalImpl()
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Looked up on every access rather than cached. Only this app reads the file.
     */
    private val appSP: SharedPreferences
        get() {
            if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 578, arrayOfNulls<Class<*>>(0), SharedPreferences::class.java)) {
                return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 578, arrayOfNulls<Class<*>>(0), SharedPreferences::class.java) as SharedPreferences
            }
            // Android keeps one SharedPreferences object per file name in the process, so repeated
            // lookups here share the same values.
            return YdlCommonApp.getApp().getSharedPreferences(appKey, Context.MODE_PRIVATE)
        }

    companion object {

        /**
         * Changing any of these three names leaves values written under the old file name or key
         * unread.
         */
        private var APP = "app"

        private var RED_POCKET_TIME = "red_pocket_time"

        private var UPDATE = "update"

        val instance: AppLocalImpl
            get() {
                if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 570, arrayOfNulls<Class<*>>(0), AppLocalImpl::class.java)) {
                    return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 570, arrayOfNulls<Class<*>>(0), AppLocalImpl::class.java) as AppLocalImpl
                }
                return AppLocalImpl.Holder.INSTANCE
            }

        private val appKey: String
            get() {
                if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 571, arrayOfNulls<Class<*>>(0), String::class.java)) {
                    return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 571, arrayOfNulls<Class<*>>(0), String::class.java) as String
                }
                return APP
            }

        private val redPocketTimeKey: String
            get() {
                if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 572, arrayOfNulls<Class<*>>(0), String::class.java)) {
                    return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 572, arrayOfNulls<Class<*>>(0), String::class.java) as String
                }
                return RED_POCKET_TIME
            }

        private val updateKey: String
            get() {
                if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 573, arrayOfNulls<Class<*>>(0), String::class.java)) {
                    return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 573, arrayOfNulls<Class<*>>(0), String::class.java) as String
                }
                return UPDATE
            }
        /**
         * The instance methods above also resolve changeQuickRedirect to this companion field, so
         * it governs calls 570 to 578 alike.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
