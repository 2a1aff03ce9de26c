/*
 * Stand-in for the SensorsData analytics SDK 1.x click aspect
 * com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj: the served SDK versions
 * lack it. NewPhoneCallActivity calls it by hand after a ButterKnife click; this records an
 * "$AppClick" event in the in-memory SensorsDataAPI stand-in and sends nothing.
 */
package com.sensorsdata.analytics.android.sdk.aop;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.aspectj.lang.JoinPoint;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewOnClickListenerAspectj {

    private static final ViewOnClickListenerAspectj INSTANCE = new ViewOnClickListenerAspectj();

    public static ViewOnClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    public void onButterknifeClickAOP(JoinPoint joinPoint) {
        JSONObject properties = new JSONObject();
        try {
            if (joinPoint != null && joinPoint.getTarget() != null) {
                properties.put("$screen_name", joinPoint.getTarget().getClass().getName());
            }
        } catch (JSONException ignored) {
            // a String value is always accepted
        }
        SensorsDataAPI.sharedInstance().track("$AppClick", properties);
    }
}
