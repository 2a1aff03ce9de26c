package com.jalvitra.welreno.common.net;

import com.jalvitra.welreno.data.ResponseStruct;
import com.welreno.common.tools.LogUtil;
import com.welreno.ydlcommon.http.BaseResponse;
import com.welreno.ydlcommon.http.FormatText;
import com.welreno.ydlcommon.http.YdlRetrofitUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import rx.Observable;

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

    private static NetApiStore api() {
        return getRxRetrofit().create(NetApiStore.class);
    }

    /** A command's public fields as form fields. */
    private static Map<String, String> fields(Object command) {
        return YdlRetrofitUtils.getMaps(YdlRetrofitUtils.getPostList(command));
    }

    public static Observable<BaseResponse<ResponseStruct.UserInfoData>> login(Command.Login command) {
        return api().login(fields(command));
    }

    public static Observable<BaseResponse<ResponseStruct.PhoneIsExist>> phoneExists(Command.PhoneExist command) {
        return api().phoneExists(fields(command));
    }

    public static Observable<BaseResponse<Object>> getCode(Command.GetCode command) {
        return api().getCode(fields(command));
    }

    public static Observable<BaseResponse<Object>> bindPhone(Command.BindPhone command) {
        return api().bindPhone(fields(command));
    }

    public static Observable<BaseResponse<Object>> forget(Command.Forget command) {
        return api().forget(fields(command));
    }

    public static Observable<BaseResponse<Object>> register(Command.Register command) {
        return api().register(fields(command));
    }

    public static Observable<BaseResponse<Object>> setUserInfo(Command.SetUserInfo command) {
        return api().setUserInfo(fields(command));
    }

    /** Posts the command's fields as text parts and the image as the part "file". */
    public static Observable<BaseResponse<Object>> uploadHeadImg(Command.UploadHeadImg command, File file) {
        Map<String, RequestBody> parts = new HashMap<>();
        for (FormatText text : YdlRetrofitUtils.getPostList(command)) {
            parts.put(text.key, RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), text.value));
        }
        MultipartBody.Part image = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        return api().uploadHeadImg(parts, image);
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
