/*
 * Builds a white, rounded message dialog in code: an optional title, the message, and a
 * right-aligned button row holding the negative and then the positive button when their text is
 * set. A button with no listener dismisses the dialog. With a listener, the listener gets the
 * dialog and which button was tapped, and must dismiss the dialog itself. Sizes go through dp(),
 * and cancelable decides whether back can close the dialog.
 */
package com.welreno.ydlcommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message dialog with a title, a message and up to two buttons (negative left, positive right).
 * Each button calls its listener, which closes the dialog when it wants.
 */
public class NormalDialog extends Dialog {

    public NormalDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final int messageGravity;
        private final boolean cancelable;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            // Defaults to a centred message and a cancelable dialog.
            this(context, "center", true);
        }

        /**
         * gravity "left" aligns the message to the left (else it is centred).
         */
        public Builder(Context context, String gravity, boolean cancelable) {
            this.context = context;
            // Any value other than exactly "left", null included, centres the message; calling
            // equals on the literal needs no null check.
            this.messageGravity = "left".equals(gravity) ? Gravity.START : Gravity.CENTER_HORIZONTAL;
            this.cancelable = cancelable;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public NormalDialog create() {
            final NormalDialog dialog = new NormalDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = dp(20);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, dp(8));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(8));
            root.setBackground(bg);

            // A null or empty title leaves out the title view together with its 12dp bottom
            // padding.
            if (!TextUtils.isEmpty(title)) {
                TextView t = new TextView(context);
                t.setText(title);
                t.setTextSize(17);
                t.setTextColor(0xff333333);
                t.setGravity(Gravity.CENTER_HORIZONTAL);
                t.setPadding(0, 0, 0, dp(12));
                root.addView(t, matchWrap());
            }
            // The message view is added even when message is null, and then shows as an empty
            // block.
            TextView m = new TextView(context);
            m.setText(message);
            m.setTextSize(15);
            m.setTextColor(0xff666666);
            m.setGravity(messageGravity);
            root.addView(m, matchWrap());

            LinearLayout buttons = new LinearLayout(context);
            // END gravity pushes the buttons to the right edge; the negative button is added
            // first, so it sits left of the positive one.
            buttons.setGravity(Gravity.END);
            buttons.setPadding(0, dp(16), 0, 0);
            // A button appears only for non-null text; with neither button, the row is just 16dp
            // of top padding.
            if (negativeText != null) {
                buttons.addView(button(dialog, negativeText, 0xff999999, negativeListener, DialogInterface.BUTTON_NEGATIVE));
            }
            if (positiveText != null) {
                buttons.addView(button(dialog, positiveText, 0xff1aad19, positiveListener, DialogInterface.BUTTON_POSITIVE));
            }
            root.addView(buttons, matchWrap());

            dialog.setContentView(root);
            // With cancelable false, back presses no longer close the dialog, so only a button
            // can.
            dialog.setCancelable(cancelable);
            if (dialog.getWindow() != null) {
                // The transparent window lets the rounded corners of the root background show
                // instead of a rectangular frame.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            return dialog;
        }

        /**
         * which is passed to the listener, so one listener can tell the two buttons apart.
         */
        private TextView button(final Dialog dialog, String text, int color, final DialogInterface.OnClickListener l, final int which) {
            TextView b = new TextView(context);
            b.setText(text);
            b.setTextSize(16);
            b.setTextColor(color);
            b.setPadding(dp(16), dp(10), dp(16), dp(10));
            b.setOnClickListener(v -> {
                if (l != null) {
                    l.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            });
            return b;
        }

        /**
         * Full width, with the height of the content; used for the title, the message and the
         * button row.
         */
        private LinearLayout.LayoutParams matchWrap() {
            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        private int dp(int v) {
            // Rounds to the nearest pixel: dp(20) at density 1.33 is 26.6, plus 0.5 is 27.1, cast
            // to 27.
            return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
