/*
 * Shows short or long text toasts, or a short toast whose whole view is a single image.
 */
package com.welreno.common.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void toastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /** A toast showing an image (drawable or mipmap resource) instead of text. */
    public static void toastImg(Context context, int imgRes) {
        android.widget.ImageView image = new android.widget.ImageView(context);
        image.setImageResource(imgRes);
        Toast toast = new Toast(context);
        toast.setView(image);
        toast.setDuration(Toast.LENGTH_SHORT);
        // CENTER gravity with zero offsets puts the image in the middle of the screen instead of
        // the toast's default place.
        toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        toast.show();
    }
}
