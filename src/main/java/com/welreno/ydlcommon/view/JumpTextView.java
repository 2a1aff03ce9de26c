/*
 * Builds a fixed three-part row in code: a left label, a right value placed just left of an arrow
 * pinned to the right edge, and an optional red dot created on first use. The constructors chain
 * to the three-argument one, which sizes everything from the screen density and then fills the
 * texts from layout attributes. The setters afterwards change only the text, the colour and the
 * dot's visibility.
 */
package com.welreno.ydlcommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welreno.ydlcommon.R;

/**
 * A settings row that leads somewhere: a label on the left, a value on the right and an arrow.
 * Layout attributes: mine_leftText, mine_rightText.
 */
public class JumpTextView extends RelativeLayout {
    private final TextView leftTextView;
    private final TextView rightTextView;

    /**
     * Chains with null attributes, so no texts are read from layout.
     */
    public JumpTextView(Context context) {
        this(context, null);
    }

    public JumpTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JumpTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // 15dp side padding and a 50dp minimum height; e.g. density 3 gives 45 and 150 pixels.
        int pad = (int) (15 * density);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight((int) (50 * density));
        setClickable(true);
        // A background from the layout or style wins; the default colour is set only when none was
        // given.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.mine_row_bg));
        }

        leftTextView = new TextView(context);
        // The ids matter: the right text and the red dot are placed relative to them.
        leftTextView.setId(R.id.jump_left_text);
        leftTextView.setTextColor(getResources().getColor(R.color.mine_row_left_text));
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        addView(leftTextView, leftLp);

        ImageView arrow = new ImageView(context);
        arrow.setId(R.id.jump_arrow);
        arrow.setImageResource(R.drawable.mine_ic_arrow_right);
        LayoutParams arrowLp = new LayoutParams((int) (8 * density), (int) (14 * density));
        arrowLp.addRule(ALIGN_PARENT_RIGHT);
        arrowLp.addRule(CENTER_VERTICAL);
        addView(arrow, arrowLp);

        rightTextView = new TextView(context);
        rightTextView.setId(R.id.jump_right_text);
        rightTextView.setTextColor(getResources().getColor(R.color.mine_row_right_text));
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightTextView.setSingleLine(true);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Placed left of the arrow with an 8dp gap, and kept to a single line so a long value does
        // not wrap.
        rightLp.addRule(LEFT_OF, R.id.jump_arrow);
        rightLp.addRule(CENTER_VERTICAL);
        rightLp.rightMargin = (int) (8 * density);
        addView(rightTextView, rightLp);

        // Attributes are read after the views exist; a missing attribute gives null, which shows
        // as empty text.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MineJumpTextView);
            leftTextView.setText(a.getString(R.styleable.MineJumpTextView_mine_leftText));
            rightTextView.setText(a.getString(R.styleable.MineJumpTextView_mine_rightText));
            a.recycle();
        }
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
    }

    public String getRightText() {
        // A TextView never gives null text, so an unset value returns an empty string.
        return rightTextView.getText().toString();
    }

    /** The right-hand text (the value of the row). */
    public void setRight(String text) {
        rightTextView.setText(text);
    }

    public void setRighttextColor(int color) {
        rightTextView.setTextColor(color);
    }

    /**
     * Created lazily by setLeftRedDotVisibility; null until its first call.
     */
    private android.view.View leftRedDot;

    /** Shows or hides a small red dot just right of the left text (something new behind the row). */
    public void setLeftRedDotVisibility(int visibility) {
        // Built once: a 7dp red oval right of the left text, aligned to its top with a 3dp gap.
        // Later calls only change its visibility.
        if (leftRedDot == null) {
            float density = getResources().getDisplayMetrics().density;
            android.graphics.drawable.GradientDrawable dot = new android.graphics.drawable.GradientDrawable();
            dot.setShape(android.graphics.drawable.GradientDrawable.OVAL);
            dot.setColor(0xFFFF3B30);
            leftRedDot = new android.view.View(getContext());
            leftRedDot.setBackground(dot);
            LayoutParams lp = new LayoutParams((int) (7 * density), (int) (7 * density));
            lp.addRule(RIGHT_OF, R.id.jump_left_text);
            lp.addRule(ALIGN_TOP, R.id.jump_left_text);
            lp.leftMargin = (int) (3 * density);
            addView(leftRedDot, lp);
        }
        leftRedDot.setVisibility(visibility);
    }

    public int getLeftRedDotVisibility() {
        // Reports GONE before the dot exists, matching a row that has never shown it.
        return leftRedDot == null ? GONE : leftRedDot.getVisibility();
    }

    /** The left-hand text (the name of the row). */
    public void setLeftText(String text) {
        leftTextView.setText(text);
    }
}
