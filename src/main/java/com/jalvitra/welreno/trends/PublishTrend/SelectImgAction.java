/*
 * Adapts the RxPermissions result for the activity. The emitted value is cast to Boolean and
 * passed to PublishTrendActivity.onPermissionResult, which shows the camera/gallery dialog or a
 * toast.
 */
package com.jalvitra.welreno.Trends.PublishTrend;

import rx.functions.Action1;

final class SelectImgAction implements Action1 {
    private final PublishTrendActivity activity;

    private SelectImgAction(PublishTrendActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PublishTrendActivity activity) {
        return new SelectImgAction(activity);
    }

    @Override
    public void call(Object hasPermission) {
        PublishTrendActivity.onPermissionResult(activity, (Boolean) hasPermission);
    }
}
