/*
 * Turns an AppSettingBean into JSON with Gson and keeps it as one string in the "app_settings"
 * preferences file. Reading falls back to a new default bean, and instance() returns the one
 * shared object that Holder creates on first use.
 */
package com.jalvitra.welreno.manager

import com.google.gson.Gson
import com.jalvitra.welreno.manager.moudle.AppSettingBean
import com.welreno.ydlcommon.utils.SharedPreferencesEditor

/**
 * The app's own settings (not tied to a user), kept as one JSON entry of the "app_settings" file.
 */
class AppSettingSP {

    private val app_sharedPreference_name = "app_settings"
    private val app_settings_key = "app_settings"

    fun setAppSettings(appSetting: AppSettingBean) {
        // A failed write is only printed, so the caller is not told that the settings were not
        // saved.
        try {
            SharedPreferencesEditor.putFileString(app_sharedPreference_name, app_settings_key, Gson().toJson(appSetting))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * @return 读取失败或为空时返回默认设置
     */
    fun getAppSettings(): AppSettingBean {
        val str = SharedPreferencesEditor.getFileString(app_sharedPreference_name, app_settings_key)
        if (str.isNullOrEmpty()) {
            return AppSettingBean()
        }
        return try {
            // Both a null result from Gson and a parse exception give defaults, so a corrupt entry
            // reads as empty settings.
            Gson().fromJson(str, AppSettingBean::class.java) ?: AppSettingBean()
        } catch (e: Exception) {
            AppSettingBean()
        }
    }

    private object Holder {
        val instance = AppSettingSP()
    }

    companion object {
        fun instance(): AppSettingSP {
            return AppSettingSP.Holder.instance
        }
    }
}
