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

    /**
     * The query parameters of an in-app link (e.g. "app://jump?jump_type=native&native_page=fm&id=3"),
     * decoded; an empty map when the link has none.
     */
    public static java.util.Map<String, String> IsHttpReturn(String link) {
        java.util.Map<String, String> map = new java.util.LinkedHashMap<>();
        if (link == null || link.indexOf('?') < 0) {
            return map;
        }
        for (String pair : link.substring(link.indexOf('?') + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                map.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /** The first 140 characters of a long text, never splitting an emoji (a surrogate pair). */
    public static String CustomEmojiSub(String str) {
        if (str == null || str.length() <= 140) {
            return str;
        }
        int end = Character.isHighSurrogate(str.charAt(139)) ? 139 : 140;
        return str.substring(0, end);
    }
}
