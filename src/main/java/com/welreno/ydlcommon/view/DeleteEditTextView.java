/*
 * Adds a tap-to-clear icon to an edit field, kept as its right compound drawable. Text changes,
 * focus changes and construction all call updateClearButton, which puts the icon in or takes it
 * out. onTouchEvent then uses the icon's presence and bounds to tell a tap on it from a tap on the
 * text.
 */
package com.welreno.ydlcommon.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welreno.ydlcommon.R;

/**
 * An EditText with a clear button at its right end, shown while it has focus and text; a tap on
 * the button empties the field.
 */
public class DeleteEditTextView extends AppCompatEditText {
    private Drawable clearDrawable;

    public DeleteEditTextView(Context context) {
        super(context);
        init();
    }

    public DeleteEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeleteEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.mine_ic_edit_clear);
        // setCompoundDrawables uses the bounds as set, so the icon needs explicit ones: 18dp
        // square, e.g. 36 pixels at density 2.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private void updateClearButton() {
        // Guards calls that come before init has loaded the icon.
        if (clearDrawable == null) {
            return;
        }
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are passed back as they were, so only the right one
        // changes.
        setCompoundDrawables(d[0], d[1], show ? clearDrawable : null, d[3]);
    }

    /** Whether the clear button is showing. */
    public boolean isClearButtonShown() {
        return getCompoundDrawables()[2] != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isClearButtonShown()) {
            // Left edge of the icon area; e.g. width 600, right padding 20 and a 36-pixel icon put
            // it at 544, so an up at x 544 or more clears.
            int left = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= left) {
                setText("");
                // Consuming the up keeps the tap from reaching the normal text handling.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
