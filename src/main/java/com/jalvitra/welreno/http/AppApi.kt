/*
 * Declares the Retrofit endpoints the app module calls. Each is a POST whose reply is wrapped in
 * BaseResponse and delivered as an RxJava Observable. Most are form-encoded and take either one
 * holder_param field or a whole field map built by the caller; feedBack alone is multipart.
 * AppHttpImpl creates this interface from the shared Retrofit instance and is the only code here
 * that calls it, so the paths resolve against that instance's base URL.
 */
package com.jalvitra.welreno.http

import com.jalvitra.welreno.mine.FundData
import com.welreno.router.user.UserResponse
import com.welreno.ydlcommon.GlobalInfo
import com.welreno.ydlcommon.data.MustUP
import com.welreno.ydlcommon.http.BaseResponse
import com.welreno.ydlcommon.http.api.Recharge
import com.jalvitra.welreno.home.HomepageData
import com.jalvitra.welreno.bean.RedPacketId
import com.jalvitra.welreno.redpacket.CouponCode
import com.jalvitra.welreno.redpacket.MyRedPacket

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

/**
 * Retrofit generates the implementation at runtime, so each method's path and encoding annotations
 * are its whole contract with the server.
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
     * The caller's map becomes the form fields; data is typed Any, so callers get no typed
     * payload, only the wrapper.
     */
    @POST("consult/rm-history")
    @FormUrlEncoded
    open fun rmHistory(@FieldMap params:Map<String,String>):Observable<BaseResponse<Any>>

    @POST("sms/oper-talk")
    @FormUrlEncoded
    open fun topMessage(@FieldMap params: Map<String, String>):Observable<BaseResponse<Any>>
    @POST("sms/rm-talk")
    @FormUrlEncoded
    open fun rmTalk(@FieldMap params: Map<String, String>):Observable<BaseResponse<Any>>

    @POST("pay/recharge")
    @FormUrlEncoded
    open fun getRechargeId(@FieldMap params:Map<String,String>):Observable<BaseResponse<Recharge>>

    @POST("site/focus-click-counter")
    @FormUrlEncoded
    open fun focusClickCounter(@FieldMap params: Map<String, String>):Observable<BaseResponse<Any>>

    @POST("uc/feedback")
    @Multipart
    open fun feedBack(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>):Observable<BaseResponse<Any>>

    /**
     * A red packet to to_uid: the pay order that sends it.
     */
    @POST("redpacket/get-red-packet-id")
    @FormUrlEncoded
    fun getRedPacketId(@FieldMap params: Map<String, String>): Observable<BaseResponse<RedPacketId>>

    @POST("redpacket/fetch-coupon-code")
    @FormUrlEncoded
    fun fetchCouponCode(@Field("holder_param") params: String): Observable<BaseResponse<CouponCode>>

    @POST("redpacket/my-red-packets")
    @FormUrlEncoded
    fun getMyRedPackets(@Field("holder_param") params: String): Observable<BaseResponse<List<MyRedPacket>>>

    /**
     * Home page data; form fields come from the caller's map.
     */
    @POST("site/home-page")
    @FormUrlEncoded
    fun getHomePageData(@FieldMap params: Map<String, String>): Observable<BaseResponse<HomepageData>>

    /**
     * One page of the signed-in user's fund records (fields fund and page, from the caller's map).
     */
    @POST("uc/my-fund-list")
    @FormUrlEncoded
    fun getMyFundList(@FieldMap params: Map<String, String>): Observable<BaseResponse<FundData>>
}
