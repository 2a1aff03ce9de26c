/*
 * Turns picker Uris into file paths and files into media store Uris, and shrinks and saves bitmaps
 * for the image screens. getPathByUri4kitkat routes every content lookup through getDataColumn.
 * getZoomImage measures each candidate with jpegSizeKb, which encodes at quality 100 as SaveBitmap
 * does, so the size it measures is the size SaveBitmap writes for the same bitmap.
 */
package com.welreno.ydlcommon.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.welreno.ydlcommon.app.YdlCommonApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers for picked, shot and cropped images.
 */
public class FileUtils {

    public FileUtils(Context context) {
    }

    /**
     * The app's own storage folder: its external files folder when storage is mounted, else its
     * internal files folder.
     */
    public static String getStorageDirectory() {
        Context context = YdlCommonApp.INSTANCE.getApp();
        File dir = null;
        // getExternalFilesDir can still return null while storage is mounted, so the internal
        // folder below is the fallback in both cases.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** Deletes everything inside {@code dir} (recursively); the folder itself stays. */
    public void deleteAllFiles(File dir) {
        // listFiles gives null when dir is not a folder or cannot be read, and then nothing is
        // deleted.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // A folder is emptied first because File.delete removes only empty folders.
            if (f.isDirectory()) {
                deleteAllFiles(f);
            }
            f.delete();
        }
    }

    /** Creates the folder when it is missing; true when it exists afterwards. */
    public static boolean isFilleExit(String dirPath) {
        File dir = new File(dirPath);
        // mkdirs runs only when the path is missing, and it also creates missing parents; e.g.
        // with /a existing, /a/b/c is created whole.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * The media store content Uri of an image file: its existing row, or a new row for a file that
     * exists. Null when the file is unknown and absent, or the store refuses it.
     */
    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks the file up by its absolute path in the DATA column; when several rows match, the
        // first one wins.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!imageFile.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * The file path behind a Uri: file Uris, media store content Uris and (from KitKat) document
     * Uris of the external storage and media providers. Null when it can't be found.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPathByUri4kitkat(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Document Uris carry ids of the form type:rest, e.g. primary:DCIM/a.jpg or image:17; each
        // provider's id is turned into a path or a content query.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the primary volume is mapped: primary:DCIM/a.jpg gives the external storage
                // folder plus /DCIM/a.jpg. Other volumes fall through to null.
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null) {
                    return null;
                }
                // The part after the colon is the row id, e.g. image:17 queries the images table
                // for _id 17.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // The first row's value is used; a provider without that column gives index -1 and
                // so null.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Scales the bitmap down until its JPEG form is at most {@code maxSizeKb} kilobytes. Null in,
     * null out.
     */
    public static Bitmap getZoomImage(Bitmap bitmap, double maxSizeKb) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = bitmap;
        double sizeKb = jpegSizeKb(result);
        // Stops when the JPEG is small enough, or when a side is down to one pixel and cannot
        // shrink further.
        while (sizeKb > maxSizeKb && result.getWidth() > 1 && result.getHeight() > 1) {
            int minSide = Math.min(result.getWidth(), result.getHeight());
            // The side factor is the square root of the size ratio, since pixel count goes with
            // the square of a side. It is clamped to at least 0.5, and to at most
            // (minSide-1)/minSide so a ratio near 1 still shrinks. E.g. 400 to 100 KB gives 0.5;
            // 110 to 100 KB with a 1000-pixel short side gives about 0.953.
            double scale = Math.min(Math.max(0.5, Math.sqrt(maxSizeKb / sizeKb)), (minSide - 1.0) / minSide);
            Matrix matrix = new Matrix();
            matrix.postScale((float) scale, (float) scale);
            result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
            sizeKb = jpegSizeKb(result);
        }
        return result;
    }

    private static double jpegSizeKb(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Measured at quality 100, the same setting SaveBitmap writes with; e.g. 204800 bytes
        // gives 200.0.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.size() / 1024.0;
    }

    /**
     * Writes the bitmap as a JPEG to {@code path} (replacing the file) and returns that file.
     */
    public File SaveBitmap(Bitmap bitmap, String path) throws IOException {
        if (bitmap == null) {
            // A null bitmap is reported as an IOException, so callers handle it together with
            // write failures.
            throw new IOException("no image to save: " + path);
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            // Closing in finally releases the file even when compress or flush throws; the
            // exception still reaches the caller.
            out.close();
        }
        return file;
    }
}
