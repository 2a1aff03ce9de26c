package com.welreno.ydlcommon.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welreno.ydlcommon.R;

/**
 * The screens' title bar: a back image on the left (finishes the activity), the title in the
 * middle, and on the right an optional text button and an optional "more" image.
 * Layout attributes: mine_titleText, mine_rightText.
 */
public class TitleBar extends RelativeLayout {

    /** Click on the right text; rightLayout is true for the right side. */
    public interface OnTitleBarTextClick {
        void onClick(View v, boolean rightLayout);
    }

    private final ImageView backView;
    private final TextView titleView;
    private final TextView rightTextView;
    private final ImageView rightImageView;
    private View.OnClickListener rightImageListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.mine_title_bar_bg));
        }
        setMinimumHeight((int) (48 * density));

        backView = new ImageView(context);
        backView.setId(R.id.title_bar_back);
        backView.setImageResource(R.drawable.mine_ic_back);
        backView.setPadding(pad, pad, pad, pad);
        backView.setContentDescription("返回");
        LayoutParams backLp = new LayoutParams((int) (48 * density), (int) (48 * density));
        backLp.addRule(ALIGN_PARENT_LEFT);
        backLp.addRule(CENTER_VERTICAL);
        addView(backView, backLp);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });

        titleView = new TextView(context);
        titleView.setId(R.id.title_bar_title);
        titleView.setTextColor(getResources().getColor(R.color.mine_title_text));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(titleView, titleLp);

        rightImageView = new ImageView(context);
        rightImageView.setId(R.id.title_bar_right_image);
        rightImageView.setImageResource(R.drawable.mine_ic_more);
        rightImageView.setPadding(pad, pad, pad, pad);
        rightImageView.setContentDescription("更多");
        rightImageView.setVisibility(GONE);
        LayoutParams imageLp = new LayoutParams((int) (48 * density), (int) (48 * density));
        imageLp.addRule(ALIGN_PARENT_RIGHT);
        imageLp.addRule(CENTER_VERTICAL);
        addView(rightImageView, imageLp);

        rightTextView = new TextView(context);
        rightTextView.setId(R.id.title_bar_right_text);
        rightTextView.setTextColor(getResources().getColor(R.color.mine_title_right_text));
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setPadding(pad, pad, pad, pad);
        rightTextView.setVisibility(GONE);
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.addRule(LEFT_OF, R.id.title_bar_right_image);
        textLp.alignWithParent = true;
        textLp.addRule(CENTER_VERTICAL);
        addView(rightTextView, textLp);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MineTitleBar);
            setTitle(a.getString(R.styleable.MineTitleBar_mine_titleText));
            setRightText(a.getString(R.styleable.MineTitleBar_mine_rightText));
            a.recycle();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    /** The right text button; hidden while the text is empty. */
    public void setRightText(String text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setOnRightTextClick(final OnTitleBarTextClick listener) {
        rightTextView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, true);
            }
        });
    }

    /** Listener of the right "more" image; see {@link #setRightImageIfShouldSee()}. */
    public void setRightImageListener(View.OnClickListener listener) {
        rightImageListener = listener;
        rightImageView.setOnClickListener(listener);
    }

    /** Shows the right "more" image when it has a listener, else hides it. */
    public void setRightImageIfShouldSee() {
        rightImageView.setVisibility(rightImageListener != null ? VISIBLE : GONE);
    }

    /** Hides the right "more" image. */
    public void setRightImageIfNoSee() {
        rightImageView.setVisibility(GONE);
    }

    /** The right "more" image's drawable. */
    public void setImage_right(Drawable drawable) {
        rightImageView.setImageDrawable(drawable);
    }

    /** The left (back) image's drawable. */
    public void setImage(Drawable drawable) {
        backView.setImageDrawable(drawable);
    }

    /** Listener of the left (back) image, in place of closing the screen. */
    public void setImageListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    /** The left (back) image: 1 shows it, any other value hides it. */
    public void setImageVis(int visible) {
        backView.setVisibility(visible == 1 ? VISIBLE : GONE);
    }

    private TextView leftTextView;

    /** The right text button's text (same as setRightText). */
    public void setmRightText(String text) {
        setRightText(text);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    /** A text beside the back image; like the image, a tap on it finishes the activity. */
    public void setmLeftText(String text) {
        if (leftTextView == null) {
            leftTextView = new TextView(getContext());
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            leftTextView.setTextColor(getResources().getColor(R.color.mine_title_text));
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RIGHT_OF, R.id.title_bar_back);
            lp.addRule(CENTER_VERTICAL);
            addView(leftTextView, lp);
            leftTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    backView.performClick();
                }
            });
        }
        leftTextView.setText(text);
    }

    public void setLeftTextColor(int color) {
        if (leftTextView != null) {
            leftTextView.setTextColor(color);
        }
    }

    /** Listener of the left (back) button, in place of closing the screen. */
    public void setOnLeftTextClick(final OnTitleBarTextClick listener) {
        backView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, false);
            }
        });
    }
}
