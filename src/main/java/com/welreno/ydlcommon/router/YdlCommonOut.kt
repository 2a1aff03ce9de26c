package com.welreno.ydlcommon.router

import android.content.Context
import com.welreno.ydlcommon.GlobalInfo
import com.welreno.ydlcommon.app.YdlCommonApp
import com.welreno.ydlcommon.data.YdlDataManager
import com.welreno.ydlcommon.remind.ToastHelper

/**
 * What the common module offers the other modules.
 */
object YdlCommonOut {
    private const val SETTINGS = "ydl_common"
    private const val VOICE = "voice"
    private const val SHAKE = "shake"

    fun getChannelName(): String = YdlDataManager.getRam().channelName

    fun getGlobalInfo(): GlobalInfo? = YdlDataManager.getRam().getGlobalInfo()

    fun setGlobalInfo(globalInfo: GlobalInfo?) {
        YdlDataManager.getRam().setGlobalInfo(globalInfo)
    }

    val globalInfo: GlobalInfo?
        @JvmName("globalInfo") get() = getGlobalInfo()

    fun isVoice(): Boolean = settings().getBoolean(VOICE, true)

    fun isShake(): Boolean = settings().getBoolean(SHAKE, true)

    fun putVoice(voice: Boolean) {
        settings().edit().putBoolean(VOICE, voice).apply()
    }

    fun putShake(shake: Boolean) {
        settings().edit().putBoolean(SHAKE, shake).apply()
    }

    fun showToast(msg: String?) {
        ToastHelper.show(msg)
    }

    /** A text resource as a toast. */
    fun showToast(msgRes: Int) {
        ToastHelper.show(YdlCommonApp.app.getString(msgRes))
    }

    /**
     * Opens the pay screen (PayActivity, extra "params") for requestCode; RESULT_OK comes back only
     * for a completed payment.
     */
    fun startPayActivity(activity: android.app.Activity, payParams: com.welreno.ydlcommon.pay.PayParams, requestCode: Int) {
        activity.startActivityForResult(com.welreno.ydlcommon.pay.PayActivity.newIntent(activity, payParams), requestCode)
    }

    /** Opens the image picker over activity (openCamera: take a photo at once); the result goes to callback. */
    fun startPicker(activity: android.support.v7.app.AppCompatActivity, openCamera: Boolean, callback: com.welreno.ydlcommon.imagepicker.PickerCallback) {
        com.welreno.ydlcommon.imagepicker.PickerFragment.start(activity, openCamera, callback)
    }

    private fun settings() = YdlCommonApp.app.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
}
