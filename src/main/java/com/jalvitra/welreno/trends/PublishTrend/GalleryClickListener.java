/*
 * Gallery button handler for the image-source dialog. It sets the picker's selection limit from
 * the number of images already listed, then opens the picker grid with request code 32001, which
 * onActivityResult handles.
 */
package com.jalvitra.welreno.Trends.PublishTrend;

import android.content.DialogInterface;
import android.content.Intent;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;

class GalleryClickListener implements DialogInterface.OnClickListener {
    final PublishTrendActivity activity;

    GalleryClickListener(PublishTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The list holds real images plus a trailing "default" placeholder, so size minus one
        // counts real images. For example, size 3 allows 9 - 2 = 7 more, a nine-entry list ending
        // in the placeholder allows 1, and nine real images allow 0.
        if (activity.publishTrendImgs.size() == 0) {
            ImagePicker.getInstance().setSelectLimit(9);
        } else if (activity.publishTrendImgs.size() < 9) {
            ImagePicker.getInstance().setSelectLimit(9 - (activity.publishTrendImgs.size() - 1));
        } else if ("default".equals(activity.publishTrendImgs.get(8).getImage_url())) {
            ImagePicker.getInstance().setSelectLimit(9 - (activity.publishTrendImgs.size() - 1));

        } else {
            ImagePicker.getInstance().setSelectLimit(9 - activity.publishTrendImgs.size());
        }
        Intent intent = new Intent(activity, ImageGridActivity.class);
        activity.startActivityForResult(intent, 32001);
        dialog.dismiss();
    }
}
