/*
 * Wraps the SensorsData analytics SDK for the app. init stores the application context, configures
 * the shared SDK instance, registers a platform super property, tracks an install event with the
 * channel, and enables start and end auto-tracking. init must run before the other methods,
 * because they pass the context it stores. Static methods forward straight to the SDK, while the
 * singleton's instance methods collect event properties in one shared map through createMap, then
 * put calls, then burryPoint, which sends the event and clears the map.
 */
package com.jalvitra.welreno.common.tool;

import android.app.Activity;
import android.content.Context;

import com.chengxuanzhang.lib.util.LogUtil;
import com.jalvitra.welreno.C;
import com.jalvitra.welreno.application.YDLApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点工具类
 */

public class BuryPointUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Application context, set only by init.
     */
    private static Context context;
    //神策数据分析调试模式和地址
    private static boolean isDebug = false;
    /**
     * Defaults that init replaces while isDebug is false.
     */
    private static String SA_SERVER_URL = "http://analytics.example:8006/sa?project=default";
    private static String SA_CONFIGURE_URL = "http://analytics.example:8006/config/?project=default";
    private static SensorsDataAPI.DebugMode SA_DEBUG_MODE = SensorsDataAPI.DebugMode.DEBUG_OFF;

    /**
     * Eager singleton; createMap and the put overloads return it so calls can be chained.
     */
    private static BuryPointUtils sBuryPointUtils = new BuryPointUtils();

    public static BuryPointUtils getInstance() {
        return sBuryPointUtils;
    }

    /**
     * Null until createMap, and reset to null by burryPoint and trackViewScreen, so a put with no
     * open map throws NullPointerException.
     */
    private HashMap<String, Object> mHashMap;

    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 895, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 895, new Class[0], Void.TYPE);
        } else {
            context = YDLApplication.getInstance().getApplicationContext();
            SensorsDataAPI.sharedInstance(context);
            // With isDebug false this branch runs, so the SDK is configured with the second pair
            // of URLs and debug mode off.
            if (!isDebug) {
                SA_DEBUG_MODE = SensorsDataAPI.DebugMode.DEBUG_OFF;
                SA_SERVER_URL = "http://analytics.example:8006/sa?project=production";
                SA_CONFIGURE_URL = "http://analytics.example:8006/config/?project=production";
            }
            SensorsDataAPI.sharedInstance(context, SA_SERVER_URL, SA_CONFIGURE_URL, SA_DEBUG_MODE);
            SensorsDataAPI.sharedInstance(context).enableEditingVTrack();
            try {
                JSONObject properties1 = new JSONObject();
                // Super properties are attached to every event tracked after this point.
                properties1.put("platformType", "Android-" + C.SHARE_TITLE);
                SensorsDataAPI.sharedInstance(context).registerSuperProperties(properties1);
                //广告参数
                String channel = AnalyticsConfig.getChannel(context);
                JSONObject properties2 = new JSONObject();
                properties2.put("$utm_source", channel);
                properties2.put("$utm_campaign", "广告A");
                // Sends the install event with the app channel as its utm source.
                SensorsDataAPI.sharedInstance(context).trackInstallation("AppInstall", properties2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only app start and app end are auto-tracked.
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            SensorsDataAPI.sharedInstance(context).enableAutoTrack(eventTypeList);
        }
    }

    /**
     * 事件开始时记录时间戳
     */
    public static void eventStartTime(String eventName) {
        if (PatchProxy.isSupport(new Object[]{eventName}, null, changeQuickRedirect, true, 896, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName}, null, changeQuickRedirect, true, 896, new Class[]{String.class}, Void.TYPE);
        } else {
            // Starts the SDK timer for this event name, so a later track of the same name can
            // carry the elapsed time.
            SensorsDataAPI.sharedInstance(context).trackTimer(eventName);
        }
    }

    /**
     * 上报事件及其属性
     */
    public static void buryPoint(String eventName, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{eventName, jsonObject}, null, changeQuickRedirect, true, 897, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, jsonObject}, null, changeQuickRedirect, true, 897, new Class[]{String.class, JSONObject.class}, Void.TYPE);
        } else {
            // Sends immediately with the given properties; the shared map is not used.
            SensorsDataAPI.sharedInstance(context).track(eventName, jsonObject);
        }
    }

    /**
     * 创建HashMap
     */
    public BuryPointUtils createMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 898, new Class[0], BuryPointUtils.class)) {
            return (BuryPointUtils) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 898, new Class[0], BuryPointUtils.class);
        } else {
            // Replaces any map left by an unfinished chain, dropping its entries.
            mHashMap = new HashMap<>();
            return sBuryPointUtils;
        }
    }

    /**
     * 添加参数
     */
    public BuryPointUtils put(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 899, new Class[]{String.class, Object.class}, BuryPointUtils.class)) {
            return (BuryPointUtils) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 899, new Class[]{String.class, Object.class}, BuryPointUtils.class);
        } else {
            // A key put twice keeps the last value; the overloads differ only in the parameter's
            // static type.
            mHashMap.put(key, value);
            return sBuryPointUtils;
        }
    }

    /**
     * 添加参数
     */
    public BuryPointUtils put(String key, Integer value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 900, new Class[]{String.class, Integer.class}, BuryPointUtils.class)) {
            return (BuryPointUtils) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 900, new Class[]{String.class, Integer.class}, BuryPointUtils.class);
        } else {
            mHashMap.put(key, value);
            return sBuryPointUtils;
        }
    }

    /**
     * 添加参数
     */
    public BuryPointUtils put(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 901, new Class[]{String.class, String.class}, BuryPointUtils.class)) {
            return (BuryPointUtils) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 901, new Class[]{String.class, String.class}, BuryPointUtils.class);
        } else {
            mHashMap.put(key, value);
            return sBuryPointUtils;
        }
    }

    /**
     * 添加参数
     */
    public BuryPointUtils put(String key, Boolean value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 902, new Class[]{String.class, Boolean.class}, BuryPointUtils.class)) {
            return (BuryPointUtils) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 902, new Class[]{String.class, Boolean.class}, BuryPointUtils.class);
        } else {
            mHashMap.put(key, value);
            return sBuryPointUtils;
        }
    }

    /**
     * 添加参数
     */
    public BuryPointUtils put(String key, Long value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 903, new Class[]{String.class, Long.class}, BuryPointUtils.class)) {
            return (BuryPointUtils) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 903, new Class[]{String.class, Long.class}, BuryPointUtils.class);
        } else {
            mHashMap.put(key, value);
            return sBuryPointUtils;
        }
    }


    /**
     * 埋点统计
     *
     * @param eventName 事件名
     */
    public void burryPoint(String eventName) {
        if (PatchProxy.isSupport(new Object[]{eventName}, this, changeQuickRedirect, false, 904, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName}, this, changeQuickRedirect, false, 904, new Class[]{String.class}, Void.TYPE);
        } else {
            LogUtil.d("burryPoint: " + eventName);
            // With no open map nothing is sent; for example, a second burryPoint after a single
            // createMap sends nothing.
            if (mHashMap == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                for (String key : mHashMap.keySet()) {
                    // JSONObject.put with a null value removes the key, so null entries are not
                    // sent.
                    jsonObject.put(key, mHashMap.get(key));
                }
                SensorsDataAPI.sharedInstance(context).track(eventName, jsonObject);
            } catch (Exception e) {
                LogUtil.e("burry point error: " + e);
            } finally {
                // The map is cleared on every path, so each createMap chain is sent at most once.
                mHashMap = null;
            }
        }
    }

    /**
     * 页面访问监测
     */
    public void trackViewScreen(Activity activity, String title, String screenName) {
        if (PatchProxy.isSupport(new Object[]{activity, title, screenName}, this, changeQuickRedirect, false, 905, new Class[]{Activity.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, title, screenName}, this, changeQuickRedirect, false, 905, new Class[]{Activity.class, String.class, String.class}, Void.TYPE);
        } else {
            try {
                JSONObject properties = new JSONObject();
                properties.put("$title", title);
                properties.put("$screen_name", screenName);
                // Uses the activity to reach the SDK instance and passes a null URL, so only the
                // title and screen name describe the page.
                SensorsDataAPI.sharedInstance(activity).trackViewScreen(null, properties);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Also discards any properties from an unsent createMap chain.
                mHashMap = null;
            }
        }
    }

    /**
     * 绑定登录用户ID
     */
    public static void bindUid(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, null, changeQuickRedirect, true, 906, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid}, null, changeQuickRedirect, true, 906, new Class[]{String.class}, Void.TYPE);
        } else {
            // Ties later events to this user ID in the SDK.
            SensorsDataAPI.sharedInstance(context).login(uid);
        }
    }
}
