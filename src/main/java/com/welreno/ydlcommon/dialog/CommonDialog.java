/*
 * Builds a two-button confirm dialog from dialog_common_layout and exposes chainable setters that
 * return the same instance. Each setter writes straight into the inflated title, message, image
 * and button views, so calls can come in any order before show(). The button setters and
 * setCancleIsVisibility keep the divider between the buttons visible only while both buttons are
 * visible. The button handlers dismiss the dialog before calling the caller's listener, and
 * setOnDismiss clears the stored context on dismissal.
 */
package com.welreno.ydlcommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.ydlcommon.R;

public class CommonDialog extends Dialog {

    /**
     * Set by both constructors and cleared to null by the wrapper that setOnDismiss installs.
     */
    private Context context;

    private TextView title_tv;
    private TextView message_tv;
    private ImageView imageCenter;
    private Button left_btn;
    private Button right_btn;
    private View view_vertical_line;

    public static CommonDialog create(Context context) {
        return new CommonDialog(context);
    }

    /**
     * Inflates the layout with no parent and sets it as full width and content height, so every
     * view field is filled before any setter runs.
     */
    public CommonDialog(Context context) {
        super(context, R.style.normaldialog_style);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_common_layout, null);
        title_tv = (TextView) v.findViewById(R.id.title);
        imageCenter = (ImageView) v.findViewById(R.id.img_tip);
        message_tv = (TextView) v.findViewById(R.id.message);
        left_btn = (Button) v.findViewById(R.id.cancel_btn);
        view_vertical_line = v.findViewById(R.id.view_vertical_line);
        right_btn = (Button) v.findViewById(R.id.confirm_btn);
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only applies the theme and stores the context; no layout is inflated, so the view fields
     * stay null.
     */
    public CommonDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * The left-button view is null-checked here, unlike in the other setters. The divider is
     * hidden when the left button is set to GONE or the right one is already GONE; INVISIBLE still
     * counts as present and leaves the divider showing.
     */
    public CommonDialog setCancleIsVisibility(int visibility) {
        if (left_btn != null) {
            left_btn.setVisibility(visibility);
            if (visibility == View.GONE || right_btn.getVisibility() == View.GONE) {
                view_vertical_line.setVisibility(View.GONE);
            } else {
                view_vertical_line.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    /**
     * A null message leaves the existing text unchanged.
     */
    public CommonDialog setMessage(String message) {
        if (message != null) {
            message_tv.setText(message);
        }
        return this;
    }

    public CommonDialog setMessageShake(boolean isShake) {
        if (isShake) {
            // Plays the shake_smail animation once on the message text; passing false does
            // nothing.
            message_tv.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.shake_smail));
        }
        return this;
    }

    /**
     * Takes a color resource id rather than a color value, and resolves it through the dialog's
     * resources.
     */
    public CommonDialog setMessageColor(int resColor) {
        message_tv.setTextColor(getContext().getResources().getColor(resColor));
        return this;
    }


    public CommonDialog setTitle(String title) {
        // Both the empty string and null hide the title view entirely, rather than showing a blank
        // line.
        if ("".equals(title) || title == null) {
            title_tv.setVisibility(View.GONE);
        } else {
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText(title);
            TextPaint tp = title_tv.getPaint();
            // Bolds the title through the paint, so the text style set in the layout is left as it
            // is.
            tp.setFakeBoldText(true); // 设置粗体
        }
        return this;
    }

    public CommonDialog setTitle_color(int res_color) {
        title_tv.setTextColor(getContext().getResources().getColor(res_color));
        return this;
    }

    public CommonDialog setContent_color(int content_color) {
        message_tv.setTextColor(getContext().getResources().getColor(content_color));
        return this;
    }

    public CommonDialog setLeftButton_color(int left_color) {
        left_btn.setTextColor(getContext().getResources().getColor(left_color));
        return this;
    }

    public CommonDialog setRightButton_color(int right_color) {
        right_btn.setTextColor(getContext().getResources().getColor(right_color));
        return this;
    }


    /**
     * Sets both back-button cancellation and cancellation by an outside touch to the same flag.
     */
    public CommonDialog setCancelAble(boolean flag) {
        setCancelable(flag);
        setCanceledOnTouchOutside(flag);
        return this;
    }

    public CommonDialog setImageCenter(int resId) {
        // Becoming visible here is one-way; no setter hides the image again.
        imageCenter.setImageResource(resId);
        imageCenter.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The dialog is dismissed before the listener runs, and the listener may be null.
     */
    public CommonDialog setRightClick(String confirm_btnText, final View.OnClickListener listener) {
        right_btn.setText(confirm_btnText);
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Setting a right action always makes the right button visible, so the divider depends
        // only on whether the left button is GONE.
        right_btn.setVisibility(View.VISIBLE);
        if (left_btn.getVisibility() == View.GONE) {
            view_vertical_line.setVisibility(View.GONE);
        } else {
            view_vertical_line.setVisibility(View.VISIBLE);
        }

        return this;
    }

    /**
     * Like setRightClick, but for the left button: the dialog is dismissed before a non-null
     * listener runs, and the divider then depends on the right button.
     */
    public CommonDialog setLeftOnclick(String cancel_btnText, final View.OnClickListener listener) {
        left_btn.setText(cancel_btnText);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        left_btn.setVisibility(View.VISIBLE);
        if (right_btn.getVisibility() == View.GONE) {
            view_vertical_line.setVisibility(View.GONE);
        } else {
            view_vertical_line.setVisibility(View.VISIBLE);
        }
        return this;
    }


    /**
     * Replaces any earlier dismiss listener. On dismissal the context field is cleared first and
     * then the given listener runs; the listener is called without a null check.
     */
    public CommonDialog setOnDismiss(final DialogInterface.OnDismissListener listener) {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                context = null;
                listener.onDismiss(dialog);
            }
        });

        return this;
    }
}
