package com.jalvitra.welreno.http

import com.welreno.router.user.UserResponse
import com.welreno.ydlcommon.GlobalInfo
import com.welreno.ydlcommon.data.MustUP
import com.welreno.ydlcommon.http.BaseResponse
import com.welreno.ydlcommon.http.api.Recharge

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

/**
 * Retrofit service definition. Every call is a POST whose body is parsed into a BaseResponse and
 * delivered as an Observable.
 */
interface AppApi{

    /**
     * 获取取用户信息
     */
    @POST("user/user-info")
    @FormUrlEncoded
    open fun getUserInfo(@Field("holder_param")params: String): Observable<BaseResponse<UserResponse>>

    /**
     * 获取全局信息
     */
    @POST("site/global-info")
    @FormUrlEncoded
    open fun getGlobalInfo(@Field("holder_param")params: String):Observable<BaseResponse<GlobalInfo>>

    /**
     * 获取app需要处理的指令信息
     */
    @POST("site/cmd")
    @FormUrlEncoded
    fun appWillUp(@FieldMap params: Map<String, String>):Observable<BaseResponse<MustUP>>

    /**
     * Form-encoded call. The field names and values come entirely from the caller's map.
     */
    @POST("consult/rm-history")
    @FormUrlEncoded
    open fun rmHistory(@FieldMap params:Map<String,String>):Observable<BaseResponse<Any>>

    /**
     * Form fields come from the caller's map, as in rmHistory.
     */
    @POST("sms/oper-talk")
    @FormUrlEncoded
    open fun topMessage(@FieldMap params: Map<String, String>):Observable<BaseResponse<Any>>
    @POST("sms/rm-talk")
    @FormUrlEncoded
    open fun rmTalk(@FieldMap params: Map<String, String>):Observable<BaseResponse<Any>>

    @POST("pay/recharge")
    @FormUrlEncoded
    open fun getRechargeId(@FieldMap params:Map<String,String>):Observable<BaseResponse<Recharge>>

    /**
     * Form fields come from the caller's map. The response body is typed as Any.
     */
    @POST("site/focus-click-counter")
    @FormUrlEncoded
    open fun focusClickCounter(@FieldMap params: Map<String, String>):Observable<BaseResponse<Any>>

    /**
     * Multipart call. Each map key becomes a part name and its RequestBody is sent as that part's
     * content.
     */
    @POST("uc/feedback")
    @Multipart
    open fun feedBack(@PartMap params: Map<String, RequestBody>):Observable<BaseResponse<Any>>
}
