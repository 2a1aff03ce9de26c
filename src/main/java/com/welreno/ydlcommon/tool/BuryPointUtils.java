/*
 * Wraps the Sensors Analytics SDK to report events. init must run once first: it stores the app
 * context that every later SDK call uses, configures the server and config URLs, registers a
 * platform super property, sends an install event with the channel, and enables automatic start
 * and end tracking. Events are sent either through the static helpers or through a builder on the
 * single instance: createMap, then put calls, then burryPoint. The builder's pending map lives on
 * that one instance, so any createMap or trackViewScreen call replaces or drops a map that is
 * still being filled.
 */
package com.welreno.ydlcommon.tool;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.welreno.common.tools.LogUtil;
import com.welreno.ydlcommon.app.YdlCommonApp;
import com.welreno.ydlcommon.data.YdlDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuryPointUtils {

    private HashMap<String,Object> mHashMap;
    private static BuryPointUtils sBuryPointUtils = new BuryPointUtils();
    /**
     * Null until init runs. The static helpers and burryPoint pass it to the SDK, so they depend
     * on init having been called.
     */
    private static Context context;
    private static boolean isDebug = false;
    /**
     * These start with the default project. init replaces them before the SDK is configured when
     * isDebug is false.
     */
    private static String SA_SERVER_URL = "http://sa.example:8006/sa?project=default";
    private static String SA_CONFIGURE_URL = "http://sa.example:8006/config/?project=default";
    private static SensorsDataAPI.DebugMode SA_DEBUG_MODE = SensorsDataAPI.DebugMode.DEBUG_OFF;

    public static BuryPointUtils getInstance(){
        return sBuryPointUtils;
    }
    public static void init() {
        context = YdlCommonApp.INSTANCE.getApp();
        if (!isDebug) {
            SA_DEBUG_MODE = SensorsDataAPI.DebugMode.DEBUG_OFF;
            SA_SERVER_URL = "http://sa.example:8006/sa?project=production";
            SA_CONFIGURE_URL = "http://sa.example:8006/config/?project=production";
        }
        // The four-argument call configures the SDK. The one-argument sharedInstance calls after
        // it return that configured instance, so this line has to come first.
        SensorsDataAPI.sharedInstance(context, SA_SERVER_URL, SA_CONFIGURE_URL, SA_DEBUG_MODE);
        //开启可视化全埋点
        SensorsDataAPI.sharedInstance(context).enableEditingVTrack();

        try{
            JSONObject properties = new JSONObject();
            //设置平台类型
            properties.put("platformType","Android-" + getShareTitle());
            SensorsDataAPI.sharedInstance(context).registerSuperProperties(properties);

            // Walle reads the channel written into the APK; it is then reported as the install's
            // utm_source.
            String channelName = WalleChannelReader.getChannel(YdlCommonApp.INSTANCE.getApp());

            //发送事件
            JSONObject properties1 = new JSONObject();

            //设置渠道号
            properties1.put("$utm_source",channelName);
            //设置广告目标
            properties1.put("$utm_campaign","广告A");
            // If a JSONException is thrown above, the install event is skipped, but the
            // auto-tracking below is still enabled.
            SensorsDataAPI.sharedInstance(context).trackInstallation("AppInstall", properties1);
        }catch (JSONException e){
            e.printStackTrace();
        }


        // 开启自动采集功能
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        // Only app start and app end are auto-collected; other automatic event types stay off.
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        SensorsDataAPI.sharedInstance(context).enableAutoTrack(eventTypeList);
    }

    /**
     * Maps the stored channel name to a display title by prefix. For example, "ATK_4abc" matches
     * the second branch and gives "心理测试". Any prefix not listed falls back to "壹点灵".
     */
    private static String getShareTitle(){
        String ffrom = YdlDataManager.INSTANCE.getRam().getChannelName();
        if(ffrom.startsWith("ATK_3")){
            return "秘密倾诉";
        }else if(ffrom.startsWith("ATK_4")){
            return "心理测试";
        }else if(ffrom.startsWith("ATK_5")){
            return "心理FM";
        }else if(ffrom.startsWith("ATK_6")){
            return "525心理";
        }else if(ffrom.startsWith("ATK_7")){
            return "心理咨询";
        }else {
            return "壹点灵";
        }
    }
    /**
     * 事件计时器开始
     * @param eventName
     */
    public static void eventStartTime(String eventName) {
        SensorsDataAPI.sharedInstance(context).trackTimer(eventName);
    }

    /**
     * 神策埋点方法
     * @param eventName
     * @param jsonObject
     */
    public static void buryPoint(String eventName,JSONObject jsonObject) {
        SensorsDataAPI.sharedInstance(context).track(eventName, jsonObject);
    }
    /**
     * 初始化map
     */
    public BuryPointUtils createMap(){
        // Starts a fresh property map for the next burryPoint call and drops any map that was not
        // yet sent.
        mHashMap = new HashMap<>();
        return sBuryPointUtils;
    }
    /**
     * 保存参数
     */
    public BuryPointUtils put(String key, Object object){
        // The put overloads need createMap to have run first; otherwise mHashMap is null. Each
        // overload swaps a null value for a default of its own type: Object and String become "",
        // Integer 0, Long 0L, Boolean false. A typed null picks its overload by static type.
        if(object == null){
            object = "";
        }
        mHashMap.put(key, object);
        return sBuryPointUtils;
    }

    public BuryPointUtils put(String key, Integer object){
        if(object == null){
            object = 0;
        }
        mHashMap.put(key, object);
        return sBuryPointUtils;
    }

    public BuryPointUtils put(String key, String object){
        if(object == null){
            object = "";
        }
        mHashMap.put(key, object);
        return sBuryPointUtils;
    }

    public BuryPointUtils put(String key, Boolean object){
        if(object == null){
            object = false;
        }
        mHashMap.put(key, object);
        return sBuryPointUtils;
    }

    public BuryPointUtils put(String key, Long object){
        if(object == null){
            object = 0L;

        }
        mHashMap.put(key, object);
        return sBuryPointUtils;
    }
    /**
     * 发送数据
     * @param eventName event名称
     */
    public void burryPoint(String eventName) {
        LogUtil.d("burryPoint: " + eventName);
        // With no pending map (createMap was never called, or the map was already sent), only the
        // log line runs and no event is tracked.
        if(mHashMap != null){
            try{
                JSONObject properties = new JSONObject();
                for(String key : mHashMap.keySet()){
                    properties.put(key,mHashMap.get(key));
                }
                SensorsDataAPI.sharedInstance(context).track(eventName, properties);
            }catch (Exception e){
                LogUtil.e("burry point error: " + e);
            }finally {
                // Clearing the map in finally means each built map is sent at most once, even when
                // the JSON build or track throws.
                mHashMap = null;
            }
        }

    }

    /**
     * 统计页面
     * @param activity
     * @param title
     * @param screenName
     */
    public void trackViewScreen(Activity activity,String title,String screenName){
        try{
            JSONObject properties = new JSONObject();
            properties.put("$title",title);
            properties.put("$screen_name",screenName);
            // The SDK instance is looked up through the activity rather than the stored context.
            // The finally block also discards any builder map that is still pending.
            SensorsDataAPI.sharedInstance(activity).trackViewScreen(null, properties);
        }catch (JSONException e){
            e.printStackTrace();
        }finally {
            mHashMap = null;
        }
    }

    /**
     * 神策登录绑定
     */
    public static void bindUid(String uid){
        // Binds later events from the SDK to this uid as the logged-in user.
        SensorsDataAPI.sharedInstance(context).login(uid);
    }


}
