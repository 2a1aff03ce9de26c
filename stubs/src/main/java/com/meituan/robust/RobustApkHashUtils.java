/*
 * Stand-in for the Meituan Robust hot-patch SDK class com.meituan.robust.RobustApkHashUtils: the
 * SDK is not served by the registry. The app sends this value to its patch server to name the
 * build. Here it is the MD5 (hex) of the installed APK file, or "" when that file can't be read
 * (e.g. under Robolectric).
 */
package com.meituan.robust;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class RobustApkHashUtils {

    private RobustApkHashUtils() {
    }

    public static String readRobustApkHash(Context context) {
        try (InputStream in = new FileInputStream(context.getPackageCodePath())) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                md5.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
