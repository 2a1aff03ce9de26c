/*
 * Implements the image picker's loader with Glide: thumbnails are center-cropped, with the default
 * picture as placeholder and error image, while previews load the picture unchanged.
 */
package com.welreno.dynamic.common.tool;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.welreno.dynamic.R;
import com.welreno.ydlcommon.GlideApp;

import java.io.File;

/**
 * Draws the image picker's thumbnails and previews with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        GlideApp.with(activity).load(source(path)).centerCrop()
                .placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        GlideApp.with(activity).load(source(path)).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }

    /**
     * A path starting with "/" is loaded as a local File; anything else is passed to Glide
     * unchanged.
     */
    private static Object source(String path) {
        return path != null && path.startsWith("/") ? new File(path) : path;
    }
}
