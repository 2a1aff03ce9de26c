package com.welreno.ydlcommon.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welreno.ydlcommon.app.YdlCommonApp;

/**
 * Strings kept in named SharedPreferences files of the application.
 */
public class SharedPreferencesEditor {

    private static SharedPreferences file(String fileName) {
        return YdlCommonApp.INSTANCE.getApp().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Stores a string under a key of the named file; a null value removes the key.
     */
    public static void putFileString(String fileName, String key, String value) {
        SharedPreferences.Editor editor = file(fileName).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    /**
     * The string stored under a key of the named file, or "" when there is none.
     */
    public static String getFileString(String fileName, String key) {
        return file(fileName).getString(key, "");
    }

    /** The app's default file of these strings. */
    private static final String DEFAULT_FILE = "ydl_shared_prefs";

    /** Stores a string under a key of the default file; a null value removes the key. */
    public static void putString(String key, String value) {
        putFileString(DEFAULT_FILE, key, value);
    }

    /** The string stored under a key of the default file, or "" when there is none. */
    public static String getString(String key) {
        return getFileString(DEFAULT_FILE, key);
    }
}
