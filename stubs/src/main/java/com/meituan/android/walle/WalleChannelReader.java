/*
 * Stand-in for the Walle channel reader com.meituan.android.walle.WalleChannelReader: not served
 * by the registry. The real one reads the channel that a packaging tool wrote into the APK's
 * signing block; no such APK exists here. This one returns the application's meta-data value
 * "channel" if the manifest has one, else null. Every caller copes with null (BuryPointUtils puts
 * it into a JSONObject, which then leaves the key out; YdlRam falls back to "android";
 * ChooseLoginWayActivity ignores the value).
 */
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    @SuppressWarnings("deprecation") // Bundle.get: the value may be a String or a number
    public static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object channel = metaData == null ? null : metaData.get("channel");
            return channel == null ? null : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
