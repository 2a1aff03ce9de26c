/*
 * Declares the Retrofit endpoints for recharging, checking the balance, paying with the balance,
 * WeChat and Alipay payment, WeChat re-payment and log upload. Each method posts a form-encoded
 * body with one field per map entry and returns an RxJava Observable of the parsed reply.
 */
package com.welreno.ydlcommon.http

import com.welreno.ydlcommon.http.response.Balance
import com.welreno.ydlcommon.http.response.Recharge
import com.welreno.ydlcommon.http.response.WXPay

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface YdlCommonApi {
    //充值
    @FormUrlEncoded
    @POST("pay/recharge")
    fun recharge(@FieldMap params: Map<String, String>): Observable<BaseResponse<Recharge>>

    //查询余额
    @FormUrlEncoded
    @POST("uc/mybalance")
    fun getBalance(@FieldMap params: Map<String, String>): Observable<BaseResponse<Balance>>

    //使用余额购买vcount
    @FormUrlEncoded
    @POST("pay/vcount-pay")
    fun pay(@FieldMap params: Map<String, String>): Observable<BaseResponse<Any>>

    /**
     * 微信支付
     */
    @FormUrlEncoded
    @POST("pay/to-pay")
    fun wxPay(@FieldMap params: Map<String, String>): Observable<BaseResponse<WXPay>>

    /**
     * 微信重新支付
     */
    @FormUrlEncoded
    @POST("pay/recharge-wx-option")
    fun wxRecharge(@FieldMap params: Map<String, String>): Observable<BaseResponse<WXPay>>

    /**
     * 支付宝支付
     */
    @FormUrlEncoded
    @POST("pay/get-recharge")
    fun aliPay(@FieldMap params: Map<String, String>): Observable<BaseResponse<Recharge>>

    /**
     * Unlike the other endpoints, this one takes a MutableMap and yields Response<*> rather than a
     * BaseResponse, so callers get no typed payload.
     */
    @FormUrlEncoded
    @POST("uc/log")
    fun uploadExceptionLog(@FieldMap maps: MutableMap<String, String>): Observable<Response<*>>
}
