/*
 * Implements YdlCommonHttp as a single shared instance that turns each parameter object into a
 * field map and forwards it to the matching YdlCommonApi call. Every method follows the same path:
 * RxUtils.mapObservable(param) emits the converted value, then flatMap issues the request with it.
 * The network call therefore starts only after that Observable emits.
 */
package com.welreno.ydlcommon.http

import com.welreno.ydlcommon.http.params.BalanceParam
import com.welreno.ydlcommon.http.params.BalancePayParam
import com.welreno.ydlcommon.http.params.PayParam
import com.welreno.ydlcommon.http.params.RechargeParam
import com.welreno.ydlcommon.http.params.WXRechargeIdParam
import com.welreno.ydlcommon.http.response.Balance
import com.welreno.ydlcommon.http.response.Recharge
import com.welreno.ydlcommon.http.response.WXPay

import io.reactivex.Observable

class YdlCommonHttpImpl private constructor() : YdlCommonHttp {
    /**
     * Built on first use from the shared Retrofit instance; by default, lazy synchronizes that
     * first access, so concurrent first calls still create only one proxy.
     */
    private val api: YdlCommonApi by lazy {
        RetrofitProvider.retrofit.create(YdlCommonApi::class.java)
    }

    override fun uploadLog(param: LogParam): Observable<Response<*>> {
        return RxUtils.mapObservable(param).flatMap { api.uploadExceptionLog(it) }
    }

    override fun wxRecharge(param: WXRechargeIdParam): Observable<BaseResponse<WXPay>> {
        return RxUtils.mapObservable(param).flatMap { api.wxRecharge(it) }
    }

    override fun getBalance(param: BalanceParam): Observable<BaseResponse<Balance>> {
        return RxUtils.mapObservable(param).flatMap { api.getBalance(it) }
    }

    override fun recharge(param: RechargeParam): Observable<BaseResponse<Recharge>> {
        return RxUtils.mapObservable(param).flatMap { api.recharge(it) }
    }

    override fun pay(param: BalancePayParam): Observable<BaseResponse<Any>> {
        return RxUtils.mapObservable(param).flatMap { api.pay(it) }
    }

    override fun wxPay(param: PayParam.WxPayParam): Observable<BaseResponse<WXPay>> {
        return RxUtils.mapObservable(param).flatMap { api.wxPay(it) }
    }

    override fun aliPay(param: PayParam.AliPayParam): Observable<BaseResponse<Recharge>> {
        return RxUtils.mapObservable(param).flatMap { api.aliPay(it) }
    }

    // Holder-based singleton, created on first access
    private object Holder {
        /**
         * Built when instance is first read, because Holder's initializer runs only on first
         * access; the private constructor makes instance the only way to get one.
         */
        internal val INSTANCE = YdlCommonHttpImpl()
    }

    companion object {
        val instance: YdlCommonHttpImpl
            get() = Holder.INSTANCE
    }
}
