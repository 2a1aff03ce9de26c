package com.welreno.fm;

import com.welreno.ydlcommon.http.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The fm module's endpoints (through the common module's Retrofit).
 */
public interface FmApi {
    /** 电台列表 */
    @FormUrlEncoded
    @POST("fm/list")
    Observable<BaseResponse<List<FmData>>> fmList(@FieldMap Map<String, String> parameterMap);

    /** 电台详情: counts one listen */
    @FormUrlEncoded
    @POST("fm/detail")
    Observable<BaseResponse<FmData>> fmDetail(@FieldMap Map<String, String> parameterMap);
}
