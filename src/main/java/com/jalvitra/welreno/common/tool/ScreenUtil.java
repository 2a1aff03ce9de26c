/*
 * Reads the display height in pixels that the context's resources report at the time of the call.
 */
package com.jalvitra.welreno.common.tool;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class ScreenUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
