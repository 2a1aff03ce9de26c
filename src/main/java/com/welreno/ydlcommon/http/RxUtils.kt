package com.welreno.ydlcommon.http

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.welreno.common.tools.RxNetTool
import com.welreno.ydlcommon.app.YdlCommonApp
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import java.io.IOException

object RxUtils {

    /**
     * A reply whose code is not 0, with the backend's message.
     */
    class ApiException(val code: Int, msg: String?) : RuntimeException(msg)

    /**
     * Unwraps a reply: its data on code 0, else an ApiException.
     */
    @JvmStatic
    fun <T> resultData(): ObservableTransformer<BaseResponse<T>, T> = ObservableTransformer { upstream ->
        upstream.flatMap { response ->
            if (response.code == 0) Observable.just(response.data) else Observable.error(ApiException(response.code, response.msg))
        }
    }

    /**
     * Fails at once with an IOException when there is no network.
     */
    @JvmStatic
    fun <T> netCheck(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        if (RxNetTool.isConnected(YdlCommonApp.app)) upstream else Observable.error(IOException("network unavailable"))
    }

    /**
     * A parameter object's fields as form fields.
     */
    @JvmStatic
    fun mapObservable(param: Any): Observable<MutableMap<String, String>> = Observable.fromCallable {
        val json = Gson().toJsonTree(param) as JsonObject
        json.entrySet().filter { !it.value.isJsonNull }
                .associateTo(HashMap()) { it.key to (if (it.value.isJsonPrimitive) it.value.asString else it.value.toString()) }
    }

    @JvmStatic
    fun errorMessage(t: Throwable): String = when (t) {
        is ApiException -> t.message ?: ""
        is IOException -> "网络连接失败，请检查网络"
        else -> t.message ?: "未知错误"
    }
}
