/*
 * Stand-in for the SensorsData analytics SDK 1.x class
 * com.sensorsdata.analytics.android.sdk.SensorsDataAPI: the served SDK versions lack the 1.x
 * members the app calls (sharedInstance(Context, String, String, DebugMode), enableEditingVTrack).
 * A plain stand-in: it records and sends nothing.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.List;

public class SensorsDataAPI {

    public enum DebugMode {
        DEBUG_OFF
    }

    public enum AutoTrackEventType {
        APP_START,
        APP_END
    }

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance(Context context, String serverUrl,
                                                String configureUrl, DebugMode debugMode) {
        return INSTANCE;
    }

    public void enableEditingVTrack() {
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
    }

    public void showUpWebView(WebView webView, boolean isSupportJellyBean) {
    }

    public void registerSuperProperties(JSONObject properties) {
    }

    public void login(String loginId) {
    }

    public void profileSet(JSONObject properties) {
    }

    public void trackTimer(String eventName) {
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void trackInstallation(String eventName, JSONObject properties) {
    }

    public void trackViewScreen(String url, JSONObject properties) {
    }
}
