package com.welreno.ydlcommon.picker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Scaling of picked images before they are sent.
 */
public final class ImageUtil {

    /** Longest side of a scaled image. */
    private static final int MAX_SIDE = 1280;
    /** Longest side of a thumbnail. */
    private static final int THUMB_SIDE = 240;

    private ImageUtil() {
    }

    /**
     * A copy of file scaled to at most MAX_SIDE pixels, as JPEG, named by its content's MD5, next
     * to the original (null when file is no readable image).
     */
    public static File getScaledImageFileWithMD5(File file, String mimeType) {
        Bitmap bitmap = decode(file, MAX_SIDE);
        if (bitmap == null) {
            return null;
        }
        File tmp = new File(file.getParentFile(), file.getName() + ".scaled");
        if (!write(bitmap, tmp, 85)) {
            return null;
        }
        String md5 = md5(tmp);
        File out = new File(file.getParentFile(), (md5 == null ? String.valueOf(System.currentTimeMillis()) : md5) + ".jpg");
        if (!tmp.renameTo(out)) {
            return tmp;
        }
        return out;
    }

    /**
     * Writes a small thumbnail of image beside it ("<name>_thumb.jpg"); its path, or null.
     */
    public static String makeThumbnail(Context context, File image) {
        Bitmap bitmap = decode(image, THUMB_SIDE);
        if (bitmap == null) {
            return null;
        }
        File thumb = new File(image.getParentFile(), image.getName() + "_thumb.jpg");
        return write(bitmap, thumb, 70) ? thumb.getAbsolutePath() : null;
    }

    private static Bitmap decode(File file, int maxSide) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > maxSide * 2) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        if (bitmap == null) {
            return null;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > maxSide) {
            float scale = maxSide / (float) longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }

    private static boolean write(Bitmap bitmap, File out, int quality) {
        try (OutputStream os = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } catch (IOException e) {
            return false;
        }
    }

    private static String md5(File file) {
        try (InputStream in = new java.io.FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return String.format("%032x", new BigInteger(1, md.digest()));
        } catch (Exception e) {
            return null;
        }
    }
}
