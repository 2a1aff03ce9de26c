/*
 * Loads an image from a URL into an ImageView with Glide, using the application context, and
 * prints any exception instead of throwing it; LoadImage simply forwards to loadImage.
 */
package com.jalvitra.welreno.common.tool;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalvitra.welreno.application.YDLApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageLoaderUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void loadImage(String url, ImageView img) {
        if (PatchProxy.isSupport(new Object[]{url, img}, null, changeQuickRedirect, true, 935, new Class[]{String.class, ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, img}, null, changeQuickRedirect, true, 935, new Class[]{String.class, ImageView.class}, Void.TYPE);
            return;
        }
        try {
            // Using the application context ties the Glide request to the application's lifetime
            // rather than to an activity.
            Context context = YDLApplication.getInstance().getApplicationContext();
            Glide.with(context).load(url).into(img);
        } catch (Exception e) {
            // Exceptions are swallowed after printing, so the caller gets no signal that loading
            // failed.
            e.printStackTrace();
        }
    }

    /** The older version's name for {@link #loadImage}. */
    public static void LoadImage(String url, ImageView img) {
        loadImage(url, img);
    }
}
