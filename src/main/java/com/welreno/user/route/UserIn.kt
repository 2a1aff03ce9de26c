package com.welreno.user.route

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.jalvitra.welreno.activity.FillInfoActivity
import com.jalvitra.welreno.activity.InputPhoneActivity
import com.jalvitra.welreno.activity.LoginActivity
import com.welreno.router.RouterManager
import com.welreno.router.im.IMLoginInfo
import com.welreno.router.im.IMRequestCallback

object UserIn {
    //获取mainActivity的intent
    fun mainIntent(activity: Activity): Intent? {
        // Returns null when no app router is registered, so callers must handle a missing intent.
        return RouterManager.appRouter?.mainIntent(activity)
    }

    fun imSetAccount(account: String) {
        RouterManager.imRouter.setAccount(account)
    }

    fun splashIntent(activity: Activity): Intent? {
        // Null when no app router is registered.
        return RouterManager.appRouter?.splashIntent(activity)
    }

    fun imLogout() {
        // imRouter is called without a null check, unlike appRouter.
        RouterManager.imRouter.logout()
    }

    fun setChattingAccountAll() {

    }

    fun setChattingAccountNone() {

    }

    fun imLogin(info: IMLoginInfo, callback: IMRequestCallback<in IMLoginInfo>) {
        RouterManager.imRouter.login(info, callback)
    }

    fun clearImData() {

    }

    fun closePlayer() {

    }

    //手机号登录页
    fun loginIntent(context: Context): Intent = Intent(context, LoginActivity::class.java)

    //首次登录后的完善资料页
    fun fillInfoIntent(context: Context): Intent = Intent(context, FillInfoActivity::class.java)

    //输入手机号页（注册 register、忘记密码 forget、微信绑定 wxbind）
    fun inputPhoneIntent(context: Context, smsAction: String, phoneNum: String?, isFromSplash: Boolean): Intent =
            Intent(context, InputPhoneActivity::class.java)
                    .putExtra("smsAction", smsAction)
                    .putExtra("phoneNum", phoneNum)
                    .putExtra("isFromSplash", isFromSplash)
}
