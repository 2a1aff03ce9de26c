package com.jalvitra.welreno.common.net

import com.welreno.ydlcommon.http.BaseResponse
import rx.Observable

/**
 * RxJava 1 helpers for the older screens' RetrofitUtils requests.
 */
object RxUtils {

    /**
     * Unwraps a reply: its data on code 0, else an error carrying the backend's message (which
     * RetrofitUtils.handleError shows).
     */
    fun <T> handlerError(): Observable.Transformer<BaseResponse<T>, T> = Observable.Transformer { upstream ->
        upstream.flatMap { response ->
            if (response.code == 0) Observable.just(response.data) else Observable.error(RuntimeException(response.msg))
        }
    }
}
