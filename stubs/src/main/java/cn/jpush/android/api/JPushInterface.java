/*
 * Stand-in for JPush's JPushInterface (cn.jpush.android.api, not served): JPush's servers can't be
 * reached here, so no push arrives; the calls keep what the app sets (debug mode, init, the default
 * notification builder) so it can be read back.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;
    private static boolean inited;
    private static BasicPushNotificationBuilder defaultBuilder;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        inited = true;
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    /** The builder last set by setDefaultPushNotificationBuilder (null before any). */
    public static BasicPushNotificationBuilder getDefaultPushNotificationBuilder() {
        return defaultBuilder;
    }

    public static boolean isInited() {
        return inited;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
