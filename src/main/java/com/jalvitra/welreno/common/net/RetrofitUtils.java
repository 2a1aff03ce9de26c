package com.jalvitra.welreno.common.net;

import com.welreno.common.tools.LogUtil;
import com.welreno.ydlcommon.http.YdlRetrofitUtils;

import java.io.IOException;

import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * The app's RxJava 1 Retrofit: replies parsed by YDLGsonConverterFactory, failures turned into
 * RetrofitException by RxErrorHandlingCallAdapterFactory.
 */
public class RetrofitUtils {
    private static Retrofit retrofit;

    public static synchronized Retrofit getRxRetrofit() {
        String url = YdlRetrofitUtils.serverUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(getOkHttp())
                    .addConverterFactory(YDLGsonConverterFactory.create())
                    .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    static OkHttpClient getOkHttp() {
        return new OkHttpClient.Builder()
                .addInterceptor(RetrofitUtilsInterceptor.instance)
                .hostnameVerifier(RetrofitUtilsHostnameVerifier.instance)
                .build();
    }

    /**
     * Logs each request and passes it on.
     */
    static Response _lambda$getOkHttp$0$RetrofitUtils(Interceptor.Chain chain) throws IOException {
        LogUtil.d("request: " + chain.request().url());
        return chain.proceed(chain.request());
    }

    static boolean _lambda$getOkHttp$2$RetrofitUtils(String hostname, SSLSession session) {
        return true;
    }
}
