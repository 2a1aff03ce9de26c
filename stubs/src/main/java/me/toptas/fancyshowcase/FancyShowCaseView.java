/*
 * Stand-in for fancyshowcase's FancyShowCaseView (not served): a dimmed full-screen overlay with a
 * title over the activity, closed by a tap. With showOnce(key) it is shown once per install (kept
 * in SharedPreferences). Focus shape and title styling are accepted and not drawn.
 */
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FancyShowCaseView {
    private static final String PREFS = "fancyshowcase";
    private final Activity activity;
    private final String title;
    private final int titleGravity;
    private final String showOnceKey;

    private FancyShowCaseView(Builder b) {
        activity = b.activity;
        title = b.title;
        titleGravity = b.titleGravity;
        showOnceKey = b.showOnce;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (showOnceKey != null) {
            if (sp.getBoolean(showOnceKey, false)) {
                return;
            }
            sp.edit().putBoolean(showOnceKey, true).apply();
        }
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0xB3000000);
        TextView text = new TextView(activity);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        overlay.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                titleGravity == 0 ? Gravity.CENTER : titleGravity));
        overlay.setOnClickListener(v -> root.removeView(overlay));
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private int titleGravity;
        private String showOnce;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The view is ignored, so the overlay dims the whole screen with no cut-out, unlike
         * fancyshowcase, which leaves the given view uncovered inside its focus shape.
         */
        public Builder focusOn(View view) {
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder focusShape(FocusShape shape) {
            return this;
        }

        public Builder roundRectRadius(int radius) {
            return this;
        }

        public Builder titleGravity(int gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder titleSize(int size, int unit) {
            return this;
        }

        public Builder showOnce(String key) {
            this.showOnce = key;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
