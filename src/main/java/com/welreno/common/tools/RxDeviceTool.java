package com.welreno.common.tools;

import android.content.Context;

/**
 * Facts about the device.
 */
public class RxDeviceTool {

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
