package com.jalvitra.welreno.Trends.tool;

import android.graphics.Bitmap;

import java.io.File;

/**
 * What DownLoadImageService reports once an image is saved (or could not be).
 */
public interface ImageDownLoadCallBack {

    void onDownLoadSuccess(File file);

    void onDownLoadSuccess(Bitmap bitmap);

    void onDownLoadFailed();
}
