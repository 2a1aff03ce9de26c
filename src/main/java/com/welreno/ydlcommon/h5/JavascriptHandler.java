package com.welreno.ydlcommon.h5;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The bridge of a WebView outside NewH5Activity, added under the name "javascriptHandler": the page
 * sends its commands as JSON strings through {@code window.javascriptHandler.postMessage(json)},
 * and each is passed, on the UI thread, to the listener method named like the command (the same
 * table as NewH5Activity's).
 */
public class JavascriptHandler {

    private static final String TAG = "JavascriptHandler";
    private static final Gson GSON = new Gson();

    private final WebViewClientClickListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public JavascriptHandler(WebViewClientClickListener listener) {
        this.listener = listener;
    }

    /** Called on a WebView thread: parses the command here, runs it on the UI thread. */
    @JavascriptInterface
    public void postMessage(String json) {
        final H5JsBean.H5JsCmd cmd;
        try {
            cmd = GSON.fromJson(json, H5JsBean.H5JsCmd.class);
        } catch (JsonParseException e) {
            Log.w(TAG, "not a command: " + json, e);
            return;
        }
        if (cmd == null || cmd.getName() == null) {
            Log.w(TAG, "no command name: " + json);
            return;
        }
        main.post(() -> NewH5Activity.dispatch(listener, cmd));
    }
}
