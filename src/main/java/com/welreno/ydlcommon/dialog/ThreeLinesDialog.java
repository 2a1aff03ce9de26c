/*
 * Builds a bottom sheet in code with three full-width white rows on a light grey background, the
 * third row set 8dp apart. Each row calls its listener with index 0, 1 or 2, or dismisses the
 * dialog when it has no listener. The text setters and the button setters write the same three
 * fields, so the last call for a row wins.
 */
package com.welreno.ydlcommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A choice sheet at the bottom of the screen with three lines: the first and second choices, and a
 * bottom line (usually "cancel"). Each line calls its listener.
 */
public class ThreeLinesDialog extends Dialog {

    public ThreeLinesDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Text defaults to empty, so unset rows still show as blank tappable lines; create()
         * always adds all three rows.
         */
        private String first = "";
        private String second = "";
        private String bottom = "";
        private DialogInterface.OnClickListener firstListener;
        private DialogInterface.OnClickListener secondListener;
        private DialogInterface.OnClickListener thirdListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Text of the first line. */
        public Builder setTitle(String title) {
            // Shares its field with setFirstButton, so calling it after setFirstButton replaces
            // that text but keeps the listener.
            this.first = title;
            return this;
        }

        /** Text of the second line. */
        public Builder setMessage(String message) {
            this.second = message;
            return this;
        }

        /** Text of the bottom line. */
        public Builder setbottom(String bottom) {
            this.bottom = bottom;
            return this;
        }

        public Builder setFirstButton(String text, DialogInterface.OnClickListener listener) {
            this.first = text;
            this.firstListener = listener;
            return this;
        }

        public Builder setSecondButton(String text, DialogInterface.OnClickListener listener) {
            this.second = text;
            this.secondListener = listener;
            return this;
        }

        public Builder setThridButton(String text, DialogInterface.OnClickListener listener) {
            this.bottom = text;
            this.thirdListener = listener;
            return this;
        }

        public ThreeLinesDialog create() {
            ThreeLinesDialog dialog = new ThreeLinesDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // The grey shows only in the 8dp gap, because each row paints itself white.
            root.setBackgroundColor(0xfff1f1f1);
            root.addView(line(dialog, first, firstListener, 0));
            root.addView(line(dialog, second, secondListener, 1));
            // The bottom row gets its own layout params, so only it carries the top margin that
            // separates it.
            TextView cancel = line(dialog, bottom, thirdListener, 2);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 8dp, truncated; e.g. density 2.75 gives 22px.
            lp.topMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
            root.addView(cancel, lp);
            dialog.setContentView(root);
            Window w = dialog.getWindow();
            if (w != null) {
                w.setGravity(Gravity.BOTTOM);
                // The width is set on the window attributes, so the sheet spans the screen instead
                // of the default dialog width.
                WindowManager.LayoutParams p = w.getAttributes();
                p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                w.setAttributes(p);
            }
            return dialog;
        }

        /**
         * which is the row index handed to the listener.
         */
        private TextView line(final Dialog dialog, String text, final DialogInterface.OnClickListener l, final int which) {
            TextView t = new TextView(context);
            t.setText(text);
            t.setTextSize(16);
            t.setTextColor(0xff333333);
            t.setBackgroundColor(Color.WHITE);
            t.setGravity(Gravity.CENTER);
            // 14dp padding on every side sets each row's height, because rows wrap their text.
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            t.setPadding(pad, pad, pad, pad);
            // Without a listener, a tap just dismisses the dialog; with one, the listener must
            // dismiss it.
            t.setOnClickListener(v -> {
                if (l != null) {
                    l.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            });
            return t;
        }
    }
}
