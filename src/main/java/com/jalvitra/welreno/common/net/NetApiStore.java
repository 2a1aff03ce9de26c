package com.jalvitra.welreno.common.net;

import com.jalvitra.welreno.data.ResponseStruct;
import com.welreno.ydlcommon.http.BaseResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import rx.Observable;

/**
 * The backend's endpoints as the older screens call them (RxJava 1, through RetrofitUtils).
 */
interface NetApiStore {

    /** 手机号+密码登录 */
    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseResponse<ResponseStruct.UserInfoData>> login(@FieldMap Map<String, String> parameterMap);

    /** 手机号是否已注册 */
    @FormUrlEncoded
    @POST("user/phone-exists")
    Observable<BaseResponse<ResponseStruct.PhoneIsExist>> phoneExists(@FieldMap Map<String, String> parameterMap);

    /** 获取短信验证码 */
    @FormUrlEncoded
    @POST("user/get-code")
    Observable<BaseResponse<Object>> getCode(@FieldMap Map<String, String> parameterMap);

    /** 绑定手机号 */
    @FormUrlEncoded
    @POST("user/bind-phone")
    Observable<BaseResponse<Object>> bindPhone(@FieldMap Map<String, String> parameterMap);

    /** 忘记密码/修改密码 */
    @FormUrlEncoded
    @POST("user/forget")
    Observable<BaseResponse<Object>> forget(@FieldMap Map<String, String> parameterMap);

    /** 注册 */
    @FormUrlEncoded
    @POST("user/register")
    Observable<BaseResponse<Object>> register(@FieldMap Map<String, String> parameterMap);

    /** 修改个人资料的一项 */
    @FormUrlEncoded
    @POST("user/set-user-info")
    Observable<BaseResponse<Object>> setUserInfo(@FieldMap Map<String, String> parameterMap);

    /** 上传头像 */
    @Multipart
    @POST("user/upload-head")
    Observable<BaseResponse<Object>> uploadHeadImg(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);
}
