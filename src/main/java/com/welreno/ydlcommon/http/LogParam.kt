/*
 * Bundles an API URL with its error code and message.
 */
package com.welreno.ydlcommon.http

/**
 * Java callers may omit os_type, which then defaults to 2.
 */
data class LogParam @JvmOverloads constructor(val os_type:Int = 2, val apiurl:String, val errorCode:Int, val errorMsg:String)
