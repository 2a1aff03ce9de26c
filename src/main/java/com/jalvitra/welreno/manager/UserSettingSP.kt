/*
 * Saves each user's UserSettingBean as a JSON string in the "user_settings" preference file, keyed
 * by the uid as text, and reads it back. Any read problem gives a default bean instead. A single
 * shared instance is reached through instance(). The fingerprint check reads the last error time
 * from LoginHelper's current settings, not from this file.
 */
package com.jalvitra.welreno.manager

import com.welreno.ydlcommon.utils.SharedPreferencesEditor
import com.welreno.user.safePrivate.FingerPrintUtil
import com.jalvitra.welreno.manager.moudle.UserSettingBean
import com.google.gson.Gson

class UserSettingSP {

    private val user_sharedPreference_name = "user_settings"

    /**
     * 设置 用户设置sharedPreference
     *
     * @param usersetting
     * @param uid
     */
    fun setUserSettings(usersetting: UserSettingBean, uid: Int) {
        try {
            val gson = Gson()
            val str = gson.toJson(usersetting)
            // The key is the uid as text, so uid 42 is stored under "42". Serialization or write
            // errors are printed and swallowed.
            SharedPreferencesEditor.putFileString(user_sharedPreference_name, "" + uid, str)
        } catch (localhostException: Exception) {
            localhostException.printStackTrace()
        }
    }

    /**
     * 获取 用户设置sharedPreference
     *
     * @param uid
     * @return 读取失败或为空时返回默认设置
     */
    fun getUserSettings(uid: Int): UserSettingBean {
        var userSettingBean: UserSettingBean? = null
        val str = SharedPreferencesEditor.getFileString(user_sharedPreference_name, "" + uid)
        // An empty stored string gives a default bean without parsing.
        if ("" == str) {
            userSettingBean = UserSettingBean()
        } else {
            try {
                val e = Gson()
                userSettingBean = e.fromJson(str, UserSettingBean::class.java)
                // Gson can return null, for example for the JSON text "null", so this is replaced
                // by defaults too.
                if (userSettingBean == null) {
                    userSettingBean = UserSettingBean()
                }
            } catch (e: Exception) {
                // Malformed JSON falls back to defaults for this read.
                userSettingBean = UserSettingBean()
            }

        }
        return userSettingBean
    }

    /**
     * 指纹锁是否有效
     *
     * @return 距上次指纹错误已超过再次验证时间时为true
     */
    val fingerPrintIsAviable: Boolean
        get() {
            val time = System.currentTimeMillis()
            val jiange = time - LoginHelper.getInstance().userSettings.fingerErrorTime
            // Example: if errorAgainTime were 30000 ms and the last error was at 1000 ms, then at
            // 40000 ms the gap is 39000, so this returns true. With the default fingerErrorTime of
            // 0, it returns true.
            return jiange > FingerPrintUtil.errorAgainTime
        }

    /**
     * Holder is created on first access, so the single instance is built lazily.
     */
    private object Holder {
        val instance = UserSettingSP()
    }

    companion object {
        fun instance(): UserSettingSP {
            return UserSettingSP.Holder.instance
        }
    }
}
