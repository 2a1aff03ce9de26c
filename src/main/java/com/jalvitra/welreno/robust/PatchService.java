/*
 * Retrofit declarations of the patch calls; each returns a Call that the caller runs.
 */
package com.jalvitra.welreno.robust;

import com.welreno.ydlcommon.http.BaseResponse;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The patch endpoints, called synchronously from the patch thread.
 */
public interface PatchService {
    /**
     * The entries of parameterMap become form fields of the POST.
     */
    @FormUrlEncoded
    @POST("patch/check")
    Call<BaseResponse<List<YdlPatch>>> checkPatch(@FieldMap Map<String, String> parameterMap);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
