package com.jalvitra.welreno.common.tool;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.jalvitra.welreno.application.YDLApplication;

/**
 * Text helpers of the older screens.
 */
public class Utils {

    /** The text with the drawable (e.g. the pinned mark) in front of it. */
    public static CharSequence textValueOf(int drawableRes, String text) {
        SpannableString spannable = new SpannableString("  " + (text == null ? "" : text));
        spannable.setSpan(new ImageSpan(YDLApplication.getInstance(), drawableRes, ImageSpan.ALIGN_BASELINE),
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
