package com.welreno.ydlcommon.utils;

import android.content.Context;
import android.text.Editable;
import android.widget.TextView;

/**
 * Emoticons in texts. The emoticon picker of this app inserts Unicode emoji, which fonts draw by
 * themselves, so texts are shown as they are and nothing needs replacing.
 */
public final class MoonUtil {

    private MoonUtil() {
    }

    /**
     * Shows value in textView with its emoticons (align is kept for callers; emoji need none).
     */
    public static void identifyFaceExpression(Context context, TextView textView, String value, int align) {
        textView.setText(value == null ? "" : value);
    }

    /**
     * Turns the emoticon codes typed in editable[start, start+count) into emoticons; Unicode emoji
     * already are.
     */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
    }
}
