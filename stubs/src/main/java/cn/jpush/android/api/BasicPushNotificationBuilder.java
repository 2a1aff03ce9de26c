/*
 * Stand-in for JPush's BasicPushNotificationBuilder (cn.jpush.android.api, not served): how push
 * notifications look — icon, flags and defaults (sound, vibration, lights).
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
