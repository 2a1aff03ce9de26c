package com.welreno.course.coursePlay.common.net;

import com.welreno.ydlcommon.http.YdlRetrofitUtils;

import retrofit2.Retrofit;

/**
 * The course module's Retrofit: the common module's, which points at the backend.
 */
public class RetrofitUtils {

    public static Retrofit getRxRetrofit() {
        return YdlRetrofitUtils.getRxRetrofit();
    }
}
