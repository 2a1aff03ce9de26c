package com.welreno.common.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * File helpers: the app's storage folder, making folders, and content Uris of image files.
 */
public final class RxFileTool {

    private RxFileTool() {
    }

    /**
     * The app's folder on external storage, or its private files folder when there is none.
     */
    public static String getStorageDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Makes the folder at path if missing; true when it exists afterwards.
     */
    public static boolean fileExists(String path) {
        File f = new File(path);
        return f.exists() || f.mkdirs();
    }

    /**
     * The MediaStore content Uri of an image file, adding the file to MediaStore when it is not
     * there yet (null when MediaStore refuses).
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            }
        } catch (RuntimeException e) {
            return Uri.fromFile(imageFile);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        try {
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            return Uri.fromFile(imageFile);
        }
    }
}
