/*
 * Builds one Retrofit for the backend and keeps it, rebuilding it when serverUrl() changes. Its
 * OkHttp client first adds the signed-in user's uid and accessToken to form posts, then hands
 * requests to PostCacheInterceptor, backed by a disk cache under the app's cache dir. The
 * remaining helpers turn a command object into form fields by reflection. getPostList walks the
 * class chain, and getMaps and getFileMaps reshape that list into field maps and multipart parts.
 */
package com.welreno.ydlcommon.http;

import android.content.Context;

import com.welreno.common.tools.ToastUtil;
import com.welreno.ydlcommon.BuildConfig;
import com.welreno.ydlcommon.app.YdlCommonApp;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.welreno.ydlcommon.router.YdlCommonRouterManager;
import com.welreno.ydlcommon.router.YdlUserInfo;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the backend at BuildConfig.SERVER_URL (or the system property server.url), and the
 * conversion of a command's public fields into form fields.
 */
public class YdlRetrofitUtils {
    /**
     * Shared instance, read and replaced only inside the synchronized getRxRetrofit.
     */
    private static Retrofit retrofit;

    public static String serverUrl() {
        // A set server.url system property overrides the build's URL.
        return System.getProperty("server.url", BuildConfig.SERVER_URL);
    }

    public static synchronized Retrofit getRxRetrofit() {
        // Rebuilt when the cached instance's base URL text no longer equals serverUrl(), so
        // changing the property takes effect on the next call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(serverUrl())) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(serverUrl())
                    .client(getOkHttp())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    static OkHttpClient getOkHttp() {
        // OkHttp runs application interceptors in the order added, so addLogin rewrites the body
        // before PostCacheInterceptor sees the request.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(YdlRetrofitUtils::addLogin);
        try {
            File dir = new File(YdlCommonApp.INSTANCE.getApp().getCacheDir(), "post_cache");
            builder.addInterceptor(new PostCacheInterceptor(new DiskLruCacheHelper(dir)));
        } catch (IOException e) {
            // If the cache directory can't be opened, the interceptor is still installed, with a
            // null helper.
            builder.addInterceptor(new PostCacheInterceptor(null));
        }
        return builder.build();
    }

    /**
     * Adds the signed-in user's uid and accessToken to a form post that doesn't carry them.
     */
    private static Response addLogin(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        YdlUserInfo user = YdlCommonRouterManager.INSTANCE.getYdlCommonRoute().getUserInfo();
        // Requests go through unchanged when nobody is signed in or the body is not a FormBody (a
        // GET, JSON or multipart body).
        if (!YdlCommonRouterManager.INSTANCE.getYdlCommonRoute().isLogin() || user == null || !(request.body() instanceof FormBody)) {
            return chain.proceed(request);
        }
        FormBody body = (FormBody) request.body();
        FormBody.Builder form = new FormBody.Builder();
        boolean hasUid = false;
        for (int i = 0; i < body.size(); i++) {
            // addEncoded copies the already-encoded pairs so they are not encoded a second time.
            form.addEncoded(body.encodedName(i), body.encodedValue(i));
            // Only the decoded name "uid" is checked; a form with uid but no accessToken gets
            // neither added.
            hasUid |= "uid".equals(body.name(i));
        }
        if (hasUid) {
            // The rebuilt copy is thrown away and the original request goes on.
            return chain.proceed(request);
        }
        // For example, body a=1 becomes a=1&uid=…&accessToken=…, with add encoding the new values.
        form.add("uid", user.getUid()).add("accessToken", user.getAccessToken());
        return chain.proceed(request.newBuilder().post(form.build()).build());
    }

    public static List<FormatText> getPostList(Object command) {
        List<FormatText> list = new ArrayList<>();
        // Walks from the concrete class up to, but not including, Object, so a subclass's fields
        // come before BaseCommand's uid and accessToken.
        for (Class<?> c = command.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Skips constants such as serialVersionUID and compiler-made fields such as an
                // inner class's outer reference.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                try {
                    // Private fields are read too, not only public ones.
                    field.setAccessible(true);
                    Object value = field.get(command);
                    // Null fields are left out; others become text, e.g. Integer 5 gives "5".
                    if (value != null) {
                        list.add(new FormatText(field.getName(), String.valueOf(value)));
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return list;
    }

    /** A command's fields as form fields. */
    public static Map<String, String> getMaps(Object command) {
        return getMaps(getPostList(command));
    }

    public static Map<String, String> getMaps(List<FormatText> list) {
        Map<String, String> map = new HashMap<>();
        for (FormatText text : list) {
            // A repeated key keeps the later value, so a superclass field overwrites a same-named
            // subclass field.
            map.put(text.key, text.value);
        }
        return map;
    }

    public static Map<String, RequestBody> getFileMaps(Object command, String fileKey, File... files) {
        Map<String, RequestBody> map = new HashMap<>();
        for (FormatText text : getPostList(command)) {
            // Every non-null field becomes a text/plain part.
            map.put(text.key, RequestBody.create(MediaType.parse("text/plain"), text.value));
        }
        // With null or no files only the text parts are sent.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // The key is placed into the part header name="…", so the embedded quote adds a
                // filename. For example, fileKey "img" and file a.jpg give name "img0" with
                // filename "a.jpg".
                map.put(fileKey + i + "\"; filename=\"" + files[i].getName(),
                        RequestBody.create(MediaType.parse("image/*"), files[i]));
            }
        }
        return map;
    }

    public static void handleError(Context context, Throwable t) {
        // Shows the same message RxUtils.errorMessage gives, as a short toast.
        ToastUtil.toastShort(context, RxUtils.errorMessage(t));
    }
}
