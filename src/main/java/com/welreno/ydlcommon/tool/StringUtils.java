package com.welreno.ydlcommon.tool;

import java.util.UUID;

/**
 * Text helpers for what users type.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * A random id of 32 hex characters.
     */
    public static String get32UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The text without control characters (line breaks and tabs are kept).
     */
    public static String StringFilter(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!Character.isISOControl(c) || c == '\n' || c == '\r' || c == '\t') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The text's length counting a Chinese (or other wide) character as two and any other as one.
     */
    public static int counterChars(String str) {
        if (str == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            count += str.charAt(i) > 0xff ? 2 : 1;
        }
        return count;
    }
}
