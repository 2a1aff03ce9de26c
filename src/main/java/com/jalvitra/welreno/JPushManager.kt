/*
 * Sets up the JPush client and the default look of its notifications. init turns debug logging
 * off, initializes the SDK with the given context, then calls updateConfig. updateConfig builds a
 * BasicPushNotificationBuilder from the shake and voice settings read through AppIn and installs
 * it as the default. It is public and can run again later; each call installs a new builder in
 * place of the last one.
 */
package com.jalvitra.welreno

import android.app.Notification
import android.content.Context

import cn.jpush.android.api.BasicPushNotificationBuilder
import cn.jpush.android.api.JPushInterface

import com.jalvitra.welreno.router.AppIn
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object JPushManager {

        fun init(context: Context) {
            if (PatchProxy.isSupport(arrayOf(context), this, changeQuickRedirect, false, 621, arrayOf(Context::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(context), this, changeQuickRedirect, false, 621, arrayOf(Context::class.java), Void.TYPE)
                return;
            }
            JPushInterface.setDebugMode(false)
            JPushInterface.init(context)
            // Runs after JPushInterface.init, so the SDK is already initialized when its default
            // builder is replaced.
            updateConfig(context)
        }

        fun updateConfig(context: Context) {
            if (PatchProxy.isSupport(arrayOf(context), this, changeQuickRedirect, false, 622, arrayOf(Context::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(context), this, changeQuickRedirect, false, 622, arrayOf(Context::class.java), Void.TYPE)
                return;
            }
            val builder = BasicPushNotificationBuilder(context)
            builder.statusBarDrawable = R.mipmap.ic_launcher // 设置状态栏图标，必须写
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL or Notification.FLAG_SHOW_LIGHTS //设置通知栏可以清除
            // Picks notification defaults from the two settings, with lights in every branch. For
            // example, shake on and voice off gives DEFAULT_VIBRATE or DEFAULT_LIGHTS, and both
            // off leaves only DEFAULT_LIGHTS.
            if (AppIn.isShake() && AppIn.isVoice()) {
                builder.notificationDefaults = Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS //震动和声音都是默认
            } else if (AppIn.isShake()) {
                builder.notificationDefaults = Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS //有震动
            } else if (AppIn.isVoice()) {
                builder.notificationDefaults = Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS //有声音
            } else {
                builder.notificationDefaults = Notification.DEFAULT_LIGHTS //静音模式
            }
            JPushInterface.setDefaultPushNotificationBuilder(builder)
        }

        /**
         * The redirect object passed to PatchProxy by both methods of this object.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null// patch标记

}
