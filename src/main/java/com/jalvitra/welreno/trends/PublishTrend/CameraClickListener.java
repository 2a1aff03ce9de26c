/*
 * Camera button handler for the image-source dialog. It builds a timestamped path under the
 * activity's head_dir, stores it in head_path, then starts capture with request code 21007.
 */
package com.jalvitra.welreno.Trends.PublishTrend;

import android.content.DialogInterface;

class CameraClickListener implements DialogInterface.OnClickListener {
    final PublishTrendActivity activity;

    CameraClickListener(PublishTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.head_path = activity.head_dir + System.currentTimeMillis() + "hand_carmer.jpg";
        activity.showCameraAction(21007, activity.head_path);
        dialog.dismiss();
    }
}
