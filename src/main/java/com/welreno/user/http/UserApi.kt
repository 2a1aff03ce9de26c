package com.welreno.user.http

import com.welreno.router.user.UserResponse
import com.welreno.user.http.response.CheckPassword
import com.welreno.user.http.response.CountryResponse
import com.welreno.ydlcommon.http.BaseResponse

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.PartMap
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The user module's endpoints: form-encoded POSTs answered with a BaseResponse.
 */
interface UserApi {

    /**
     * 第三方（微信、QQ）登录
     */
    @POST("user/third-part-login")
    @FormUrlEncoded
    fun thirdPartLogin(@FieldMap params: Map<String, String>): Observable<BaseResponse<UserResponse>>

    /**
     * 修改个人资料的一项（type, value）
     */
    @POST("user/set-user-info")
    @FormUrlEncoded
    fun setUserInfo(@FieldMap params: Map<String, String>): Observable<BaseResponse<Any>>

    /**
     * 上传头像（multipart: uid, accessToken, type, value 与文件 file）
     */
    @POST("user/upload-head")
    @Multipart
    fun uploadHead(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
                   @Part file: MultipartBody.Part): Observable<BaseResponse<Any>>

    /**
     * 发送短信验证码（country_code, userName, smsAction）
     */
    @POST("user/get-code")
    @FormUrlEncoded
    fun code(@FieldMap params: Map<String, String>): Observable<BaseResponse<Any>>

    /**
     * 手机号登录（密码或验证码）
     */
    @POST("user/login")
    @FormUrlEncoded
    fun login(@FieldMap params: Map<String, String>): Observable<BaseResponse<UserResponse>>

    /**
     * 校验当前用户的密码
     */
    @POST("user/check-pwd")
    @FormUrlEncoded
    fun checkPwd(@FieldMap params: Map<String, String>): Observable<BaseResponse<CheckPassword>>

    /**
     * 更换绑定手机
     */
    @POST("user/change-phone")
    @FormUrlEncoded
    fun changePhone(@FieldMap params: Map<String, String>): Observable<BaseResponse<Any>>

    /**
     * 国家和地区区号列表
     */
    @POST("user/country-list")
    @FormUrlEncoded
    fun countryList(@FieldMap params: Map<String, String>): Observable<BaseResponse<CountryResponse>>

    /**
     * 绑定QQ
     */
    @POST("user/bind-qq")
    @FormUrlEncoded
    fun bindQQ(@FieldMap params: Map<String, String>): Observable<BaseResponse<Any>>

    /**
     * 绑定微信
     */
    @POST("user/bind-wx")
    @FormUrlEncoded
    fun bindWX(@FieldMap params: Map<String, String>): Observable<BaseResponse<Any>>
}
