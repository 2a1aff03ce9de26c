/*
 * Process-wide holder handing out one in-memory YdlRam and the common HTTP facade.
 */
package com.welreno.ydlcommon.data

import com.welreno.ydlcommon.http.YdlCommonHttp
import com.welreno.ydlcommon.http.YdlCommonHttpImpl

object YdlDataManager {
    private val ram = YdlRam()

    fun getRam(): YdlRam = ram

    fun getHttp(): YdlCommonHttp = YdlCommonHttpImpl.instance
}
