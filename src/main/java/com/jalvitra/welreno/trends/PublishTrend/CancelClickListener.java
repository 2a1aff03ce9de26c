/*
 * Cancel button handler for the image-source dialog. It only dismisses the dialog and leaves the
 * activity and its image list unchanged.
 */
package com.jalvitra.welreno.Trends.PublishTrend;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final PublishTrendActivity activity;

    CancelClickListener(PublishTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
