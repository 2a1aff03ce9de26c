/*
 * The user module's router, through which the rest of the app reads and writes the signed-in user.
 * It covers the UserResponse and its UserInfo, the UserSetting, the first-login and first-start
 * flags, the privacy and safety-tip flags and unlock timing. It also gives Intents for the
 * privacy, login-way and phone-input screens.
 */
package com.welreno.router.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.welreno.router.iRouter.BaseRouter

interface IUserRouter : BaseRouter {
    fun getUserSetting(): UserSetting?
    fun updateUserInfoSp(userInfo: UserResponse.UserInfo?)
    fun updateUserSetingSp(userSetting: UserSetting?)
    fun setChatTeamHisShowed(showed: Boolean)
    fun setUserResponse(userInfo: UserResponse?)
    fun getUserResponse(): UserResponse?
    fun isLogin(): Boolean
    fun isFirstLogin(): Boolean
    fun setFirstLogin(first: Boolean)
    fun getChatTeamHisShow(): Boolean
    fun isSafePrivacyClicked(): Boolean
    fun putSafePrivacyClicked(clicked: Boolean)
    fun getUserInfo(): UserResponse.UserInfo?
    fun isBindPhone(): Boolean
    fun privacyIntent(activity: Activity): Intent
    fun loginWayIntent(context: Context): Intent
    fun putUnlockCheckSuccessTime(time: Long)
    fun inputPhoneIntent(activity: Activity, smsAction: String): Intent
    fun safeTipViewGone(): Boolean
    fun setTrendsSafeTip(status: Boolean)
    fun errorAgainTime(): Long
    fun isFirstStart(): Boolean
    fun clearUserInfo()
}
