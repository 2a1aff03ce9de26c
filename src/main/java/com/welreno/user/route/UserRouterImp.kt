/*
 * Implements IUserRouter by delegating to UserHelper's stored UserResponse and UserSetting, and to
 * FingerPrintUtil for lock state. Setters read the stored object, change one field and write it
 * back. When nothing is stored, the change is dropped silently. Getters fall back to defaults,
 * often true, when the setting is absent. Intent factories point at activities inside this module.
 */
package com.welreno.user.route

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.welreno.common.tools.RxAppTool
import com.welreno.router.user.IUserRouter
import com.welreno.router.user.UserResponse
import com.welreno.router.user.UserSetting
import com.welreno.user.UserHelper
import com.welreno.user.safePrivate.FingerPrintUtil
import com.welreno.user.safePrivate.PrivacyActivity
import com.welreno.user.ui.ChooseLoginWayActivity
import com.jalvitra.welreno.activity.InputPhoneActivity
import com.welreno.ydlcommon.app.YdlCommonApp

/**
 * IUserRouter接口的实现类
 */
class UserRouterImp : IUserRouter {

    override fun getUserSetting(): UserSetting? {
        return UserHelper.getUsetSetting()
    }

    override fun updateUserInfoSp(userInfo: UserResponse.UserInfo?) {
        UserHelper.updateUserinfo(userInfo)
    }

    override fun updateUserSetingSp(userSetting: UserSetting?) {
        UserHelper.updateUserSetting(userSetting)
    }

    override fun setChatTeamHisShowed(showed: Boolean) {
        UserHelper.getUsetSetting()?.let { it.chatTeamHisShowed = showed; UserHelper.setUserSetting(it) }
    }

    override fun setUserResponse(userInfo: UserResponse?) {
        UserHelper.setUserinfo(userInfo)
    }

    override fun getUserResponse(): UserResponse? {
        return UserHelper.getUserInfo()
    }

    override fun isLogin(): Boolean {
        return UserHelper.isLogin()
    }

    override fun isFirstLogin(): Boolean {
        // Only a stored firstLogin of 1 means a first login. Any other value, or no stored user,
        // gives false.
        return UserHelper.getUserInfo()?.firstLogin == 1
    }

    override fun setFirstLogin(first: Boolean) {
        // Encodes true as 1 and false as 2, so isFirstLogin reads back exactly what was written.
        UserHelper.getUserInfo()?.let { it.firstLogin = if (first) 1 else 2; UserHelper.setUserinfo(it) }
    }

    override fun getChatTeamHisShow(): Boolean {
        return UserHelper.getUsetSetting()?.chatTeamHisShowed ?: true
    }

    override fun isSafePrivacyClicked(): Boolean {
        return UserHelper.getUsetSetting()?.meSafePrivateIsClick ?: true
    }

    override fun putSafePrivacyClicked(clicked: Boolean) {
        UserHelper.getUsetSetting()?.let { it.meSafePrivateIsClick = clicked; UserHelper.setUserSetting(it) }
    }

    override fun getUserInfo(): UserResponse.UserInfo? {
        return UserHelper.getUserInfo()?.userInfo
    }

    override fun isBindPhone(): Boolean {
        // A missing user, missing info or empty phone all count as unbound.
        return !UserHelper.getUserInfo()?.userInfo?.phone.isNullOrEmpty()
    }

    override fun privacyIntent(activity: Activity): Intent {
        return Intent(activity, PrivacyActivity::class.java)
    }

    override fun loginWayIntent(context: Context): Intent {
        return Intent(context, ChooseLoginWayActivity::class.java)
    }

    override fun putUnlockCheckSuccessTime(time: Long) {
        UserHelper.getUsetSetting()?.let { it.unLockCheckSuccessTime = time; UserHelper.setUserSetting(it) }
    }

    override fun inputPhoneIntent(activity: Activity, smsAction: String): Intent {
        return InputPhoneActivity.newIntent(activity, smsAction)
    }

    override fun safeTipViewGone(): Boolean {
        // Logged-out users always have the tip hidden. Logged-in users have it hidden once
        // fingerprint is on, a hand password exists, or the trends tip flag is set.
        return if (!UserHelper.isLogin()) true else {
            FingerPrintUtil.instance().fingerPrintIsOpen() ||
                    !FingerPrintUtil.instance().handPass.isNullOrEmpty() ||
                    FingerPrintUtil.instance().getTrendsSafeTip()
        }
    }

    override fun setTrendsSafeTip(status: Boolean) {
        FingerPrintUtil.instance().setTrendsSafeTip(status)
    }

    override fun errorAgainTime(): Long {
        return FingerPrintUtil.getErrorAgainTime()
    }

    override fun isFirstStart(): Boolean {
        var isFirst = false
        // A missing setting reads as version 0, so any positive current version counts as newer.
        val lastVersion = UserHelper.getUsetSetting()?.lastVersionCode ?:0
        val currentVersion = RxAppTool.getAppVersionCode(YdlCommonApp.getApp())
        // With stored 5 and current 6, the stored code becomes 6 and the method returns true. The
        // next call compares 6 with 6 and returns false. Without a stored setting nothing is
        // saved, so each call returns true.
        if (lastVersion < currentVersion) {
            UserHelper.getUsetSetting()?.let { it.lastVersionCode = currentVersion; UserHelper.setUserSetting(it) }
            isFirst = true
        }
        return isFirst
    }

    override fun clearUserInfo() {
        // clearImData has an empty body, so only the stored user response is actually cleared.
        UserHelper.setUserinfo(null)
        UserIn.clearImData()
    }
}
