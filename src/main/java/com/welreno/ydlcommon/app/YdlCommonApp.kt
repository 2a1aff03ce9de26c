package com.welreno.ydlcommon.app

import android.app.Application

/**
 * The common module's handle on the application; the app's Application sets it in onCreate.
 */
object YdlCommonApp {
    private lateinit var application: Application

    fun init(app: Application) {
        application = app
        com.welreno.ydlcommon.ActivityManager.register(app)
    }

    fun getApp(): Application = application

    val app: Application
        @JvmName("app") get() = application
}
