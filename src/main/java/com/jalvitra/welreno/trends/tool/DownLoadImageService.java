/*
 * Downloads an image through Glide and writes it as a JPEG into the app's pictures folder, then
 * reports through the callback. run blocks on Glide's future, so it has to run off the main
 * thread. Every failure path, including any exception thrown on the way, ends in onDownLoadFailed.
 * Success passes the bitmap, not the saved file.
 */
package com.jalvitra.welreno.Trends.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs on a worker thread: loads the image at url through Glide and saves it as a JPEG into the
 * pictures folder, then tells the callback (the saved bitmap on success).
 */
public class DownLoadImageService implements Runnable {
    private final Context context;
    private final String url;
    private final ImageDownLoadCallBack callBack;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.context = context;
        this.url = url;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = Glide.with(context).asBitmap().load(url).submit().get();
            // getExternalFilesDir returns null when external storage is unavailable, so the
            // fallback is a Pictures subfolder of the internal files dir.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
            }
            if (!dir.exists() && !dir.mkdirs()) {
                callBack.onDownLoadFailed();
                return;
            }
            // The file is named by the current time in milliseconds, so each save gets a new name
            // such as 1700000000000.jpg.
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 100 is the highest JPEG quality. On a false return, try-with-resources
                // still closes the stream before the failure callback.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    callBack.onDownLoadFailed();
                    return;
                }
            }
            callBack.onDownLoadSuccess(bitmap);
        } catch (Exception e) {
            callBack.onDownLoadFailed();
        }
    }
}
