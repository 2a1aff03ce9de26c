package com.welreno.ydlcommon.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A button with rounded corners: a plain colour background given in the layout (or the app's
 * green) is drawn as a rounded rectangle, darker while pressed and grey when disabled.
 */
public class RoundCornerButton extends AppCompatButton {
    private static final int DEFAULT_COLOR = 0xFF49D281;

    public RoundCornerButton(Context context) {
        this(context, null);
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public RoundCornerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable given = getBackground();
        int color = given instanceof ColorDrawable ? ((ColorDrawable) given).getColor() : DEFAULT_COLOR;
        float radius = 22 * getResources().getDisplayMetrics().density;
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, rounded(0xFFCCCCCC, radius));
        states.addState(new int[]{android.R.attr.state_pressed}, rounded(darker(color), radius));
        states.addState(new int[]{}, rounded(color, radius));
        setBackground(states);
        setGravity(Gravity.CENTER);
        setAllCaps(false);
    }

    private static GradientDrawable rounded(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    private static int darker(int color) {
        return Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
    }

    private GradientDrawable plain;

    /** Draws the button as one rounded rectangle of this colour (pressed and disabled look the same). */
    public void setBg(int color) {
        if (plain == null) {
            plain = rounded(color, 22 * getResources().getDisplayMetrics().density);
        }
        plain.setColor(color);
        setBackground(plain);
    }

    /** A border of width px and colour around the shown background; width 0 draws none. */
    public void setStroke(int width, int color) {
        Drawable shown = plain != null ? plain : getBackground() == null ? null : getBackground().getCurrent();
        if (shown instanceof GradientDrawable) {
            ((GradientDrawable) shown).setStroke(width, color);
        }
    }

    /** Greys the button out and ignores clicks (e.g. while its request runs). */
    public void disableButton() {
        setEnabled(false);
    }

    public void enableButton() {
        setEnabled(true);
    }
}
