/*
 * Single access point to the local-storage and HTTP singletons, looked up on every read.
 */
package com.welreno.ydlpsychic.data

import com.jalvitra.welreno.http.AppHttp
import com.jalvitra.welreno.http.AppHttpImpl

object AppDataManager {

    val local: AppLocal
        get() = AppLocalImpl.instance

    val http: AppHttp
        get() = AppHttpImpl.getInstance()


}
