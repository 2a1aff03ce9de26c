/*
 * Typed contract for the payment calls: each method takes its own parameter object instead of a
 * raw field map, and the implementation does the conversion. It extends BaseHttp, so implementors
 * must meet that contract as well.
 */
package com.welreno.ydlcommon.http

import com.welreno.ydlcommon.base.BaseHttp
import com.welreno.ydlcommon.http.params.BalanceParam
import com.welreno.ydlcommon.http.params.BalancePayParam
import com.welreno.ydlcommon.http.params.PayParam
import com.welreno.ydlcommon.http.params.RechargeParam
import com.welreno.ydlcommon.http.params.WXRechargeIdParam
import com.welreno.ydlcommon.http.response.Balance
import com.welreno.ydlcommon.http.response.Recharge
import com.welreno.ydlcommon.http.response.WXPay

import io.reactivex.Observable

interface YdlCommonHttp : BaseHttp {
    //充值
    fun recharge(param: RechargeParam): Observable<BaseResponse<Recharge>>

    //查询余额
    fun getBalance(param: BalanceParam): Observable<BaseResponse<Balance>>

    //使用余额购买vcount
    fun pay(param: BalancePayParam): Observable<BaseResponse<Any>>

    /**
     * 微信支付
     */
    fun wxPay(param: PayParam.WxPayParam): Observable<BaseResponse<WXPay>>

    /**
     * 支付宝支付
     */
    fun aliPay(param: PayParam.AliPayParam): Observable<BaseResponse<Recharge>>

    /**
     * 微信重新支付
     */
    fun wxRecharge(param: WXRechargeIdParam): Observable<BaseResponse<WXPay>>

    /**
     * The implementation routes this to the API's uploadExceptionLog endpoint, and like that
     * endpoint it returns Response<*> with no BaseResponse wrapper.
     */
    fun uploadLog(param: LogParam): Observable<Response<*>>

}
