package com.welreno.consultant;

import com.jalvitra.welreno.home.search.model.bean.ServiceItem;
import com.welreno.ydlcommon.http.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The consultant module's endpoints (through the common module's Retrofit).
 */
public interface ConsultantApi {
    /** 搜索专家: by search_word or by cate_id (0 for all) */
    @FormUrlEncoded
    @POST("expert/search")
    Observable<BaseResponse<List<ServiceItem>>> expertSearch(@FieldMap Map<String, String> parameterMap);
}
