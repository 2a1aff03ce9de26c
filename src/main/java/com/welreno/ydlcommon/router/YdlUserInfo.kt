package com.welreno.ydlcommon.router

data class YdlUserInfo(val uid: String, val accessToken: String, val hxpwd: String)
