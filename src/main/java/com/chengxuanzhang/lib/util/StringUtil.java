package com.chengxuanzhang.lib.util;

import com.welreno.ydlcommon.tool.StringUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String helpers of the older screens.
 */
public class StringUtil {

    /** The MD5 hash of s (UTF-8) as 32 lower-case hex digits; passwords are sent this way. */
    public static String md5(String s) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Length of str counted as the common module counts it (see StringUtils.counterChars). */
    public static int counterChars(String str) {
        return StringUtils.counterChars(str);
    }
}
