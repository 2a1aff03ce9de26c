package com.welreno.common.tools;

import android.content.res.Resources;

/**
 * Image and size helpers.
 */
public class RxImageTool {

    /** dp to pixels on this screen, rounded. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
