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
}
