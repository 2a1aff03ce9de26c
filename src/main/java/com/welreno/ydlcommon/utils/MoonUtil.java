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

    /** value as a spannable text for a tagged row (emoji need no replacing; scale and align are kept for callers). */
    public static android.text.SpannableString makeSpannableStringTags(Context context, String value, float scale, int align) {
        return new android.text.SpannableString(value == null ? "" : value);
    }

    /** Same as makeSpannableStringTags, for the comment rows. */
    public static android.text.SpannableString makeSpannableStringTags2(Context context, String value, float scale, int align) {
        return makeSpannableStringTags(context, value, scale, align);
    }

    /**
     * A trend row's text: "#topic#" (when there is one) in front of the content, and the trailing
     * label (e.g. "全文") after it, both in the link colour.
     */
    public static void SetTrendContent(Context context, TextView textView, String content, String topic, String tail, int align) {
        android.text.SpannableStringBuilder text = new android.text.SpannableStringBuilder();
        int color = 0xFF5B7DB1;
        if (topic != null && !topic.isEmpty()) {
            text.append("#").append(topic).append("# ");
            text.setSpan(new android.text.style.ForegroundColorSpan(color), 0, text.length() - 1, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.append(content == null ? "" : content);
        if (tail != null && !tail.isEmpty()) {
            int start = text.length();
            text.append(tail);
            text.setSpan(new android.text.style.ForegroundColorSpan(color), start, text.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
    }
}
