package com.welreno.ydlcommon.data

import com.meituan.android.walle.WalleChannelReader
import com.welreno.ydlcommon.GlobalInfo
import com.welreno.ydlcommon.app.YdlCommonApp

/**
 * The common module's memory cache: the global info and the install channel.
 */
class YdlRam {
    private var globalInfo: GlobalInfo? = null

    val channelName: String by lazy { WalleChannelReader.getChannel(YdlCommonApp.app) ?: "android" }

    fun getGlobalInfo(): GlobalInfo? = globalInfo

    fun setGlobalInfo(globalInfo: GlobalInfo?) {
        this.globalInfo = globalInfo
    }
}
