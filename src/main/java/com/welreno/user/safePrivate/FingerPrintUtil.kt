package com.welreno.user.safePrivate

import android.content.Context
import android.content.SharedPreferences
import com.welreno.user.UserHelper
import com.welreno.ydlcommon.app.YdlCommonApp
import java.security.MessageDigest

/**
 * The app lock of the signed-in user: fingerprint on/off, the hand (gesture) password, the last
 * successful unlock and the fingerprint lock-out after too many failures. Kept per uid in the
 * SharedPreferences file "ydl_safe_private"; the hand password is stored only as its SHA-256.
 */
class FingerPrintUtil private constructor() {

    private fun sp(): SharedPreferences =
            YdlCommonApp.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    /** Keys are per user, so one user's lock does not lock the next one who signs in here. */
    private fun key(name: String): String = (UserHelper.getUserInfo()?.userInfo?.uid ?: "") + "_" + name

    fun fingerPrintIsOpen(): Boolean = sp().getBoolean(key(FINGER_OPEN), false)

    fun setFingerPrintOpen(open: Boolean) {
        sp().edit().putBoolean(key(FINGER_OPEN), open).apply()
    }

    /** The stored hand password (its hash), or null when none is set. */
    val handPass: String?
        get() = sp().getString(key(HAND_PASS), null)

    /** Sets the hand password (the drawn dots, e.g. "0125"); null or "" removes it. */
    fun setHandPassword(pattern: String?) {
        val editor = sp().edit()
        if (pattern.isNullOrEmpty()) editor.remove(key(HAND_PASS)) else editor.putString(key(HAND_PASS), hash(pattern))
        editor.apply()
    }

    /** Whether the drawn pattern is the stored hand password. */
    fun checkHandPassword(pattern: String?): Boolean {
        val stored = handPass
        return !stored.isNullOrEmpty() && !pattern.isNullOrEmpty() && stored == hash(pattern)
    }

    /** A signed-in user has an app lock when the fingerprint is on or a hand password is set. */
    fun appIsSetUnLockPass(): Boolean = UserHelper.isLogin() && (fingerPrintIsOpen() || !handPass.isNullOrEmpty())

    /** Records a successful unlock (or a fresh sign-in, which counts as one). */
    fun setCurrentUnLockTime(time: Long) {
        sp().edit().putLong(key(UNLOCK_TIME), time).apply()
        UserHelper.getUsetSetting()?.unLockCheckSuccessTime = time
    }

    /** Whether the user has already seen (and closed) the privacy tip of the trends tab. */
    fun getTrendsSafeTip(): Boolean = sp().getBoolean(key(TRENDS_SAFE_TIP), false)

    fun setTrendsSafeTip(status: Boolean) {
        sp().edit().putBoolean(key(TRENDS_SAFE_TIP), status).apply()
    }

    /** Records a fingerprint lock-out (too many failures) at the given time. */
    fun setFingerErrorTime(time: Long) {
        sp().edit().putLong(key(FINGER_ERROR_TIME), time).apply()
    }

    /** How long the fingerprint stays locked out from now, in ms; 0 when it may be used. */
    fun fingerLockedFor(): Long {
        val passed = System.currentTimeMillis() - sp().getLong(key(FINGER_ERROR_TIME), 0)
        return if (passed > ERROR_AGAIN_TIME) 0 else ERROR_AGAIN_TIME - passed
    }

    private fun hash(s: String): String =
            MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    companion object {
        private const val SP_NAME = "ydl_safe_private"
        private const val FINGER_OPEN = "finger_open"
        private const val HAND_PASS = "hand_pass"
        private const val UNLOCK_TIME = "unlock_time"
        private const val TRENDS_SAFE_TIP = "trends_safe_tip"
        private const val FINGER_ERROR_TIME = "finger_error_time"
        /** After a fingerprint lock-out, the fingerprint may be tried again after this many ms. */
        private const val ERROR_AGAIN_TIME = 30 * 1000L

        private val INSTANCE = FingerPrintUtil()

        fun instance(): FingerPrintUtil = INSTANCE

        fun getErrorAgainTime(): Long = ERROR_AGAIN_TIME

        /** The same as [getErrorAgainTime], for callers that read it as a property. */
        val errorAgainTime: Long
            @JvmName("errorAgainTime") get() = ERROR_AGAIN_TIME
    }
}
