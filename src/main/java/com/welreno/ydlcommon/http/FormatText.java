package com.welreno.ydlcommon.http;

/**
 * One form field of a request.
 */
public class FormatText {
    public String key;
    public String value;

    public FormatText(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
