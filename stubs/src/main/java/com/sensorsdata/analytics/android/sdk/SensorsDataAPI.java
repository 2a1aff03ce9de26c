/*
 * Stand-in for the SensorsData analytics SDK 1.x class
 * com.sensorsdata.analytics.android.sdk.SensorsDataAPI: the served SDK versions lack the 1.x
 * members the app calls (sharedInstance(Context, String, String, DebugMode), enableEditingVTrack).
 * This one sends nothing anywhere: tracked events stay in memory (trackedEvents(),
 * lastEventProperties()) so tests can look at them.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.os.SystemClock;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SensorsDataAPI {

    public enum DebugMode {
        DEBUG_OFF
    }

    public enum AutoTrackEventType {
        APP_START,
        APP_END
    }

    private static SensorsDataAPI instance;

    private final List<String> events = new ArrayList<>();
    private final Map<String, Long> timers = new HashMap<>();
    private JSONObject superProperties = new JSONObject();
    private JSONObject lastProperties;

    private SensorsDataAPI() {
    }

    public static synchronized SensorsDataAPI sharedInstance() {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        return instance;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return sharedInstance();
    }

    /** Server URLs and debug mode are ignored: nothing is sent. */
    public static SensorsDataAPI sharedInstance(Context context, String serverUrl,
                                                String configureUrl, DebugMode debugMode) {
        return sharedInstance();
    }

    public void enableEditingVTrack() {
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
    }

    public void showUpWebView(WebView webView, boolean isSupportJellyBean) {
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        superProperties = merge(superProperties, properties);
    }

    public void login(String loginId) {
    }

    public void profileSet(JSONObject properties) {
    }

    public synchronized void trackTimer(String eventName) {
        timers.put(eventName, SystemClock.elapsedRealtime());
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject all = merge(merge(new JSONObject(), superProperties), properties);
        Long start = timers.remove(eventName);
        if (start != null) {
            try {
                all.put("$event_duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
            } catch (JSONException ignored) {
                // a finite double is always accepted
            }
        }
        events.add(eventName);
        lastProperties = all;
    }

    public void trackInstallation(String eventName, JSONObject properties) {
        track(eventName, properties);
    }

    public void trackViewScreen(String url, JSONObject properties) {
        track("$AppViewScreen", properties);
    }

    /** Names of the events tracked so far, oldest first. */
    public synchronized List<String> trackedEvents() {
        return new ArrayList<>(events);
    }

    /** Properties (super properties included) of the last tracked event, or null. */
    public synchronized JSONObject lastEventProperties() {
        return lastProperties;
    }

    private static JSONObject merge(JSONObject into, JSONObject from) {
        if (from == null) {
            return into;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                into.put(key, from.opt(key));
            } catch (JSONException ignored) {
                // values came out of a JSONObject, so they are valid
            }
        }
        return into;
    }
}
