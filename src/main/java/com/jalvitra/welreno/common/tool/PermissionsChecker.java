package com.jalvitra.welreno.common.tool;

import android.content.Context;

/**
 * Checks runtime permissions for a screen.
 */
public class PermissionsChecker {
    private final Context context;

    public PermissionsChecker(Context context) {
        this.context = context.getApplicationContext();
    }
}
