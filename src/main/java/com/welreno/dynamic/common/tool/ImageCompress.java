/*
 * Shrinks a picture in two steps: power-of-two subsampling while decoding, then exact scaling. It
 * then re-encodes the picture as JPEG, lowering the quality until it fits a size limit, and writes
 * the result to a file in the app's cache directory.
 */
package com.welreno.dynamic.common.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welreno.ydlcommon.app.YdlCommonApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses an image for upload.
 */
public final class ImageCompress {

    /** Longest side of an uploaded image. */
    private static final int MAX_SIDE = 1600;

    private ImageCompress() {
    }

    /**
     * A JPEG copy of the image at path, at most MAX_SIDE pixels on its longest side and at most
     * maxKb kilobytes where quality allows, in the app's cache (null when path is no readable image).
     */
    public static File scal(String path, int maxKb) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the size, without loading the pixels; for a file that is not an image the
        // sizes stay negative, the loop below does not run and the full decode returns null.
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Halves the decode while the longest side stays over twice MAX_SIDE, keeping the decode
        // small but still at least that large: 6000 × 4000 gives sample 2, decoding 3000 × 2000.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE * 2) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_SIDE) {
            // Scales the longest side to exactly MAX_SIDE: 3000 × 2000 times 1600/3000 gives 1600
            // × 1066. Math.max keeps a very thin picture at least one pixel wide.
            float s = MAX_SIDE / (float) longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * s)),
                    Math.max(1, (int) (bitmap.getHeight() * s)), true);
        }
        int quality = 90;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Tries qualities 90, 80 and so on down to 30, stopping at the first that fits. A maxKb of
        // 0 or less means no limit, and the integer division lets a file up to 1023 bytes over
        // maxKb × 1024 pass. At 30 the result is kept even when it is still too large.
        while (maxKb > 0 && bos.size() / 1024 > maxKb && quality > 30) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        File dir = new File(YdlCommonApp.INSTANCE.getApp().getCacheDir(), "publish_img");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The time prefix keeps repeated compressions of one picture apart, and only the last
        // extension is dropped, so "IMG_1.png" becomes "<millis>_IMG_1.jpg".
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bos.writeTo(fos);
        } catch (IOException e) {
            return null;
        }
        return out;
    }
}
