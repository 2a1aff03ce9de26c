package com.jalvitra.welreno.common.net;

import com.google.gson.JsonParseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * <p>
 * 异常类 定义了击中网络错误的类型
 */
public class RetrofitException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Identifies the event kind which triggered a {@link RetrofitException}.
     */
    public enum Kind {
        /**
         * An {@link IOException} occurred while communicating to the server.
         */
        NETWORK,
        /**
         * A non-200 HTTP status code was received from the server.
         */
        HTTP,
        /**
         * client's own logic or exceptions
         */
        API,
        /**
         * The response could not be parsed as JSON.
         */
        JSON,
        /**
         * An internal error occurred while attempting to execute a request. It is best practice to
         * re-throw this exception so your application crashes.
         */
        UNEXPECTED;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static RetrofitException httpError(String url, Response response, Retrofit retrofit) {
        if (PatchProxy.isSupport(new Object[]{url, response, retrofit}, null, changeQuickRedirect, true, 760, new Class[]{String.class, Response.class, Retrofit.class}, RetrofitException.class)) {
            return (RetrofitException) PatchProxy.accessDispatch(new Object[]{url, response, retrofit}, null, changeQuickRedirect, true, 760, new Class[]{String.class, Response.class, Retrofit.class}, RetrofitException.class);
        } else {
            String message = response.code() + " " + response.message();
            return new RetrofitException(message, url, response, Kind.HTTP, null, retrofit);
        }
    }

    public static RetrofitException apiError(ApiThrowable apiCode) {
        return PatchProxy.isSupport(new Object[]{apiCode}, null, changeQuickRedirect, true, 761, new Class[]{ApiThrowable.class}, RetrofitException.class) ? (RetrofitException) PatchProxy.accessDispatch(new Object[]{apiCode}, null, changeQuickRedirect, true, 761, new Class[]{ApiThrowable.class}, RetrofitException.class) : new RetrofitException(apiCode.getMessage(), null, null, Kind.API, apiCode, null);
    }

    public static RetrofitException jsonError(JsonParseException e) {
        return PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, 762, new Class[]{JsonParseException.class}, RetrofitException.class) ? (RetrofitException) PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, 762, new Class[]{JsonParseException.class}, RetrofitException.class) : new RetrofitException(e.getMessage(), null, null, Kind.JSON, e, null);
    }

    public static RetrofitException jsonError(String msg, JsonParseException e) {
        return PatchProxy.isSupport(new Object[]{msg, e}, null, changeQuickRedirect, true, 763, new Class[]{String.class, JsonParseException.class}, RetrofitException.class) ? (RetrofitException) PatchProxy.accessDispatch(new Object[]{msg, e}, null, changeQuickRedirect, true, 763, new Class[]{String.class, JsonParseException.class}, RetrofitException.class) : new RetrofitException(msg, null, null, Kind.JSON, e, null);
    }

    public static RetrofitException networkError(IOException exception) {
        return PatchProxy.isSupport(new Object[]{exception}, null, changeQuickRedirect, true, 764, new Class[]{IOException.class}, RetrofitException.class) ? (RetrofitException) PatchProxy.accessDispatch(new Object[]{exception}, null, changeQuickRedirect, true, 764, new Class[]{IOException.class}, RetrofitException.class) : new RetrofitException(exception.getMessage(), null, null, Kind.NETWORK, exception, null);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return PatchProxy.isSupport(new Object[]{exception}, null, changeQuickRedirect, true, 765, new Class[]{Throwable.class}, RetrofitException.class) ? (RetrofitException) PatchProxy.accessDispatch(new Object[]{exception}, null, changeQuickRedirect, true, 765, new Class[]{Throwable.class}, RetrofitException.class) : new RetrofitException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception, null);
    }

    private final String   url;
    private final Response response;
    private final Kind     kind;
    private final Retrofit retrofit;

    RetrofitException(String message, String url, Response response, Kind kind, Throwable exception,
            Retrofit retrofit) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

    /**
     * The request URL which produced the error.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Response object containing status code, headers, body, etc.
     */
    public Response getResponse() { return response; }

    /**
     * The event {@link Kind} which triggered this error.
     */
    public Kind getKind() {
        return kind;
    }

    /**
     * The Retrofit this request was executed on
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * HTTP response body converted to specified {@code type}. {@code null} if there is no
     * response.
     *
     * @throws IOException if unable to convert the body to the specified {@code type}.
     */
    public <T> T getErrorBodyAs(Class<T> type) throws IOException {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 766, new Class[]{Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 766, new Class[]{Class.class}, Object.class);
        } else if (response == null || response.errorBody() == null) {
            return null;
        } else {
            Converter<ResponseBody, T> converter =
                    retrofit.responseBodyConverter(type, new Annotation[0]);
            return converter.convert(response.errorBody());
        }
    }
}
