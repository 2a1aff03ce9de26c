package com.jalvitra.welreno.http

import com.welreno.router.user.UserResponse
import com.welreno.ydlcommon.GlobalInfo
import com.welreno.ydlcommon.data.MustUP
import com.welreno.ydlcommon.http.BaseResponse
import com.welreno.ydlcommon.http.RetrofitProvider
import com.welreno.ydlcommon.http.RxUtils
import com.welreno.ydlpsychic.data.APPWillUpParam

import io.reactivex.Observable

class AppHttpImpl private constructor() : AppHttp {

    /**
     * The Retrofit proxy is created on first use, so RetrofitProvider must be able to supply a
     * Retrofit by the first request.
     */
    private val appApi by lazy {
        RetrofitProvider.getRetrofit().create(AppApi::class.java)
    }

    companion object {

        val instance: AppHttpImpl
            get() = Holder.INSTANCE

    }

    /**
     * INSTANCE is created when Holder is first accessed, giving one lazily built AppHttpImpl.
     */
    object Holder {
        val INSTANCE = AppHttpImpl()
    }

    override fun appWillUp(param: APPWillUpParam): Observable<BaseResponse<MustUP>> {
        // RxUtils.mapObservable first converts the param into a field map, and that map is then
        // posted.
        return RxUtils.mapObservable(param).flatMap<BaseResponse<MustUP>> { appApi.appWillUp(it) }
    }

    override fun getUserInfo(): Observable<BaseResponse<UserResponse>> {
        // holder_param is always sent empty, and the result passes through RxUtils.netCheck.
        return appApi.getUserInfo("")
            .compose<BaseResponse<UserResponse>>(RxUtils.netCheck())
    }

    override fun getGlobalInfo(): Observable<BaseResponse<GlobalInfo>> {
        return appApi.getGlobalInfo("")
            .compose<BaseResponse<GlobalInfo>>(RxUtils.netCheck())
    }


}
