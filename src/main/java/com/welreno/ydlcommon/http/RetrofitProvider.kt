package com.welreno.ydlcommon.http

import retrofit2.Retrofit

/**
 * The Retrofit that the modules' typed HTTP facades create their APIs from.
 */
object RetrofitProvider {
    fun getRetrofit(): Retrofit = YdlRetrofitUtils.getRxRetrofit()

    val retrofit: Retrofit
        @JvmName("retrofit") get() = getRetrofit()
}
