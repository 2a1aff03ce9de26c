package com.welreno.user.http

import com.welreno.router.user.UserResponse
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
}
