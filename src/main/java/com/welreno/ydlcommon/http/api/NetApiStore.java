/*
 * Declares the server endpoints as a Retrofit service interface that is visible only inside this
 * package. Every method is a form-encoded POST: the map built from a Command becomes the request
 * body, and the relative path is resolved against the base URL of the Retrofit instance. The
 * responses come back as RxJava Observables wrapped in BaseResponse, typed per endpoint.
 */
package com.welreno.ydlcommon.http.api;

import com.welreno.ydlcommon.data.MustUP;
import com.welreno.ydlcommon.http.BaseResponse;
import com.welreno.ydlcommon.pay.model.OrderDataBean;
import com.welreno.ydlcommon.pay.model.SubmitOrderResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface NetApiStore {
    @FormUrlEncoded
    @POST("uc/mybalance")
    Observable<BaseResponse<BalanceData>> getMyBalance(@FieldMap Map<String, String> parameterMap);



    @FormUrlEncoded
    @POST("user/set-channel-id")
    Observable<BaseResponse<Object>> setChannelId(@FieldMap Map<String, String> parameterMap);

    /**
     * 支付
     */
    @FormUrlEncoded
    @POST("pay/vcount-pay")
    Observable<BaseResponse<Object>> pay(@FieldMap Map<String, String> parameterMap);

    /**
     * 微信APP支付
     */
    @FormUrlEncoded
    @POST("pay/to-pay")
    Observable<BaseResponse<PayDate>> wxPay(@FieldMap Map<String, String> parameterMap);

    /**
     * 支付宝APP支付
     */
    @FormUrlEncoded
    @POST("pay/get-recharge")
    Observable<BaseResponse<Recharge>> getRechange(@FieldMap Map<String, String> parameterMap);

    /**
     * 生成充值订单
     */
    @FormUrlEncoded
    @POST("pay/recharge")
    Observable<BaseResponse<Recharge>> getRechargeId(@FieldMap Map<String, String> parameterMap);

    /**
     * 获取微信APP支付参数
     */
    @FormUrlEncoded
    @POST("pay/recharge-wx-option")
    Observable<BaseResponse<WxForRechage>> getWxRecharge(@FieldMap Map<String, String> parameterMap);

    /**
     * The method name is spelled subnitOrder and is called by that name from
     * ApiRequestUtil.submitOrder.
     */
    @FormUrlEncoded
    @POST("order/commit-order")
    Observable<BaseResponse<SubmitOrderResponse>> subnitOrder(@FieldMap Map<String, String> map);

    //检查强制更新
    @FormUrlEncoded
    @POST("site/cmd")
    Observable<BaseResponse<MustUP>> appWillUp(@FieldMap Map<String, String> map);

    //下载订单数据
    @FormUrlEncoded
    @POST("order/before-order")
    Observable<BaseResponse<OrderDataBean>> downOrderData(@FieldMap Map<String, String> map);


    /**
     * A raw BaseResponse is declared, so the payload is not deserialised into any specific type.
     */
    @FormUrlEncoded
    @POST("uc/log")
    Observable<BaseResponse> upLoadLoginStatus(@FieldMap Map<String, String> map);

}
