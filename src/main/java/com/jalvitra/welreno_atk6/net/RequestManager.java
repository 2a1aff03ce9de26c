/*
 * Sends the older screens' commands over one shared OkHttp client and routes every outcome back to
 * the main thread. request looks up the command's endpoint, builds a form body and enqueues the
 * call. OkHttp's callback then either parses the reply with Gson and posts onResponse, or hands an
 * error to fail, which posts onError.
 */
package com.jalvitra.welreno_atk6.net;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalvitra.welreno.common.net.Command;
import com.welreno.common.tools.LogUtil;
import com.welreno.ydlcommon.http.BaseCommand;
import com.welreno.ydlcommon.http.BaseResponse;
import com.welreno.ydlcommon.http.FormatText;
import com.welreno.ydlcommon.http.YdlRetrofitUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The older screens' requests: posts a command's public fields as a form to its endpoint and
 * hands the reply, parsed into the given type, to the callback on the main thread; a failed
 * connection or an unreadable reply goes to the callback's onError.
 */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    /** The endpoint (under the server url) of each command. */
    private static final Map<Class<? extends BaseCommand>, String> PATHS = new HashMap<>();

    static {
        // Keys are exact command classes, because request looks up cmd.getClass(). A subclass
        // needs its own entry, which is why both expert command classes map to expert/info.
        PATHS.put(Command.MsgHome.class, "msg/msg-home");
        PATHS.put(Command.GetExpert.class, "expert/info");
        PATHS.put(com.jalvitra.welreno_atk6.net.Command.getExpert.class, "expert/info");
        PATHS.put(Command.TopMesage.class, "sms/oper-talk");
        PATHS.put(Command.RemoveTalk.class, "sms/rm-talk");
        PATHS.put(Command.GetMsgList.class, "msg/msg-list");
        PATHS.put(Command.GetAllFMs.class, "fm/fm-list");
        PATHS.put(Command.GetFavFMs.class, "fm/fav-list");
    }

    /**
     * Both timeouts are 15 seconds, and this one client is reused for every request.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /** What a request calls back with, on the main thread. */
    public abstract static class NetCallback {
        /** The parsed reply, whatever its code. */
        public abstract boolean onResponse(BaseCommand cmd, BaseResponse resp);

        /** No reply could be had or read. */
        protected void onError(VolleyError error) {
        }
    }

    public void request(final Type type, final BaseCommand cmd, final NetCallback callback) {
        String path = PATHS.get(cmd.getClass());
        if (path == null) {
            // A command with no entry fails at once on the caller's thread rather than through the
            // callback.
            throw new IllegalArgumentException("no endpoint for " + cmd.getClass().getName());
        }
        FormBody.Builder form = new FormBody.Builder();
        for (FormatText field : YdlRetrofitUtils.getPostList(cmd)) {
            form.add(field.key, field.value);
        }
        Request request = new Request.Builder()
                .url(YdlRetrofitUtils.serverUrl() + path)
                .post(form.build())
                .build();
        LogUtil.d("request: " + request.url());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, new VolleyError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body can be read only once, so it is kept as a string for both the error
                    // text and parsing. A missing body counts as empty.
                    String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        // A non-2xx reply, e.g. 404, becomes an error carrying the code and the
                        // body, like "HTTP 404: ...".
                        fail(callback, new VolleyError("HTTP " + response.code() + ": " + body));
                        return;
                    }
                    final BaseResponse parsed = gson.fromJson(body, type);
                    // Gson returns null for an empty body, so an empty reply is reported as an
                    // error rather than passed on.
                    if (parsed == null) {
                        fail(callback, new VolleyError("empty reply"));
                        return;
                    }
                    // OkHttp runs this callback on a background thread, so the result is posted to
                    // the main looper before the callback sees it.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(cmd, parsed);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    // Read failures and Gson's parse exceptions, which are runtime exceptions,
                    // also end in onError.
                    fail(callback, new VolleyError(e));
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early returns.
                    response.close();
                }
            }
        });
    }

    private void fail(final NetCallback callback, final VolleyError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}
