package com.welreno.common.tools;

import android.util.Log;

/**
 * Debug log of the common module, under one tag.
 */
public class LogUtil {
    private static final String TAG = "welreno";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /** Debug log under the caller's own tag. */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** The app's older screens log through these names. */
    public static void D(String msg) {
        d(msg);
    }

    public static void I(String msg) {
        i(msg);
    }

    public static void E(String msg) {
        e(msg);
    }

    /** Info log under the caller's own tag. */
    public static void I(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
