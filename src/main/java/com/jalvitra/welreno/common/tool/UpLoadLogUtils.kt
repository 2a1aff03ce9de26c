package com.jalvitra.welreno.common.tool

import com.welreno.ydlcommon.data.YdlDataManager
import com.welreno.ydlcommon.http.LogParam
import io.reactivex.schedulers.Schedulers

/**
 * Sends an error of the app (e.g. a chat message that failed to send) to the backend's log.
 */
object UpLoadLogUtils {

    /** type: where it happened (e.g. "nim"), code and msg: the error. A failed upload is dropped. */
    fun upLoadLog(type: String, code: Int, msg: String) {
        YdlDataManager.getHttp().uploadLog(LogParam(apiurl = type, errorCode = code, errorMsg = msg))
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
    }
}
