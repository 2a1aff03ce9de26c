/*
 * Keeps one Retrofit for the RxJava 1 requests. It is built on the server address that
 * YdlRetrofitUtils reports and rebuilt whenever that address changes, with an OkHttp client that
 * adds RetrofitUtilsInterceptor. Every request method except uploadHeadImg takes a Command, turns
 * it into form fields through YdlRetrofitUtils and calls the NetApiStore method of the same name
 * on a service made from that Retrofit. Callers subscribe on Schedulers.io and pass failures to
 * handleError, as CoursePlayActivity does.
 */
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
    /**
     * Shared by every request method. It is replaced, never cleared, when the server address
     * changes, and it is only touched under the lock of getRxRetrofit.
     */
    private static Retrofit retrofit;

    /**
     * Synchronized so that two threads can't both see a stale instance and build two. The address
     * is read again on each call, so a server switch takes effect on the next request, while a
     * service made earlier keeps the old address.
     */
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

    /**
     * Makes a new service proxy for each request. Retrofit caches each parsed interface method per
     * Retrofit instance, so only the first call of a method pays for reading its annotations.
     */
    private static NetApiStore api() {
        return getRxRetrofit().create(NetApiStore.class);
    }

    /** A command's public fields as form fields. */
    private static Map<String, String> fields(Object command) {
        // Returns the field names and values as YdlRetrofitUtils derives them from the command;
        // this map is what each NetApiStore form call sends.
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

    public static Observable<BaseResponse<ResponseStruct.ExpertBuild>> getExpert(Command.GetExpert command) {
        return api().getExpert(fields(command));
    }

    /** Posts the command's fields as text parts and the image as the part "file". */
    public static Observable<BaseResponse<Object>> uploadHeadImg(Command.UploadHeadImg command, File file) {
        // A HashMap, so if two derived fields share a key, the later part replaces the earlier
        // one.
        Map<String, RequestBody> parts = new HashMap<>();
        for (FormatText text : YdlRetrofitUtils.getPostList(command)) {
            // Each value becomes its own plain-text UTF-8 part, keyed by the field name.
            parts.put(text.key, RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), text.value));
        }
        // The part is named 'file', carries the file's own name and is always labelled image/jpeg,
        // whatever the file holds. OkHttp reads the file only when it writes the body, so a file
        // removed before then fails the request rather than this call.
        MultipartBody.Part image = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        return api().uploadHeadImg(parts, image);
    }

    public static Observable<BaseResponse<com.jalvitra.welreno.course.coursePlay.moudle.CoursePlayBean>> coursePlayInfo(Command.CoursePlayInfo command) {
        return api().coursePlayInfo(fields(command));
    }

    public static Observable<BaseResponse<Object>> coursePlayZan(Command.CoursePlayZan command) {
        return api().coursePlayZan(fields(command));
    }

    public static Observable<BaseResponse<Object>> addCourseOrder(Command.AddCourseOrder command) {
        return api().addCourseOrder(fields(command));
    }

    /** Shows a failed request's reason as a toast. */
    public static void handleError(android.content.Context context, Throwable e) {
        // An IOException, such as no network or a timeout, shows a fixed network-error text. Any
        // other failure shows its message, or the text 'null' when it has none, because
        // String.valueOf is used.
        com.welreno.common.tools.ToastUtil.toastShort(context, e instanceof java.io.IOException ? "网络处理异常" : String.valueOf(e.getMessage()));
    }

    public static Observable<BaseResponse<com.jalvitra.welreno.Trends.model.TrendsInfoBean>> trendsInfo(Command.TrendsInfo command) {
        return api().trendsInfo(fields(command));
    }

    public static Observable<BaseResponse<java.util.List<com.jalvitra.welreno.Trends.model.CommentBean>>> trendsComments(Command.TrendsComments command) {
        return api().trendsComments(fields(command));
    }

    public static Observable<BaseResponse<ResponseStruct.Reply>> commitOrReply(Command.CommentOrReply command) {
        return api().commitOrReply(fields(command));
    }

    public static Observable<BaseResponse<ResponseStruct.ZanResult>> zanAction(Command.ZanAction command) {
        return api().zanAction(fields(command));
    }

    public static Observable<BaseResponse<ResponseStruct.Focus>> focus(Command.FocusCmd command) {
        return api().focus(fields(command));
    }

    public static Observable<BaseResponse<Object>> removeTrendsReply(Command.TrendsReplyDel command) {
        return api().removeTrendsReply(fields(command));
    }

    public static Observable<BaseResponse<Object>> getReportReason(Command.GetReportReason command) {
        return api().getReportReason(fields(command));
    }

    public static Observable<BaseResponse<Object>> reportWorry(Command.ReportWorry command) {
        return api().reportWorry(fields(command));
    }

    public static Observable<BaseResponse<ResponseStruct.BalanceData>> getMyBalance(Command.GetMyBalance command) {
        return api().getMyBalance(fields(command));
    }

    public static Observable<BaseResponse<java.util.List<ResponseStruct.TellData>>> getListenList(Command.GetListenList command) {
        return api().getListenList(fields(command));
    }

    public static Observable<BaseResponse<ResponseStruct.GlobalInfo>> getGlobalInfo(Command.GetGlobalInfo command) {
        return api().getGlobalInfo(fields(command));
    }

    public static Observable<BaseResponse<ResponseStruct.Coupon>> getCoupon(Command.GetCoupon command) {
        return api().getCoupon(fields(command));
    }

    public static Observable<BaseResponse<ResponseStruct.NewCallDoctor>> newCallList(Command.NewCallList command) {
        return api().newCallList(fields(command));
    }

    /**
     * The only request whose reply type is not a BaseResponse. TrendListData carries code and msg
     * itself, so RxUtils.handlerError doesn't fit and callers must check code.
     */
    public static Observable<ResponseStruct.TrendListData> getTrendList(Command.TrendListCmd command) {
        return api().getTrendList(fields(command));
    }

    public static Observable<BaseResponse<ResponseStruct.TopicListData>> getTopicList(Command.AllTopicCmd command) {
        return api().getTopicList(fields(command));
    }

    public static Observable<BaseResponse<java.util.List<ResponseStruct.MemberTrendData>>> getMemberTrend(Command.MemberTrendCmd command) {
        return api().getMemberTrend(fields(command));
    }

    public static Observable<BaseResponse<Object>> visitCounter(Command.UserAndTrendVisitCmd command) {
        return api().visitCounter(fields(command));
    }

    /**
     * A new client is built only when getRxRetrofit rebuilds its Retrofit, so requests share one
     * connection pool until the address changes.
     */
    static OkHttpClient getOkHttp() {
        return new OkHttpClient.Builder()
                .addInterceptor(RetrofitUtilsInterceptor.instance)
                .hostnameVerifier(RetrofitUtilsHostnameVerifier.instance)
                .build();
    }

    /**
     * Logs each request and passes it on.
     */
    static Response logRequest(Interceptor.Chain chain) throws IOException {
        // Logs only the URL, never headers or body, then passes the same request on; the response,
        // or the IOException, goes back unchanged.
        LogUtil.d("request: " + chain.request().url());
        return chain.proceed(chain.request());
    }

    static boolean acceptAnyHost(String hostname, SSLSession session) {
        return true;
    }

    public static Observable<BaseResponse<Object>> rmHistory(Command.RemoveHistory command) {
        return api().rmHistory(fields(command));
    }

    public static Observable<BaseResponse<Object>> setBlackCall(Command.SetBlackCall command) {
        return api().setBlackCall(fields(command));
    }

    public static Observable<BaseResponse<Object>> rmBlackCall(Command.RMBlackCall command) {
        return api().rmBlackCall(fields(command));
    }
}
