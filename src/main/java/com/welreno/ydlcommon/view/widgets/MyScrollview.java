/*
 * Reports scrolling to two optional listeners, each held in its own field and cleared by setting
 * null. The ScrollViewListener gets every offset change, and the OnScrollToBottomListener is told
 * when a downward scroll brings the view's bottom to the end of its first child. Both are called
 * from onScrollChanged, after the ScrollView has applied the new offset.
 */
package com.welreno.ydlcommon.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells when it has been scrolled to the bottom of its content.
 */
public class MyScrollview extends ScrollView {

    public interface OnScrollToBottomListener {
        void onScrollToBottom();
    }

    private OnScrollToBottomListener onScrollToBottomListener;

    /** Told of every scroll (the older trend info screen). */
    public interface ScrollViewListener {
        void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener;

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        this.onScrollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so listeners see the ScrollView with its new offset already
        // applied.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        // The check only runs on a downward move (t grows) and needs a child to measure. The
        // bottom counts as reached when the offset plus the view height reaches the child's
        // measured height: with a 2000 px child and an 800 px view, it fires once a downward
        // scroll ends at t of 1200 or more. Padding is not counted.
        if (onScrollToBottomListener != null && getChildCount() > 0 && t > oldt
                && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            onScrollToBottomListener.onScrollToBottom();
        }
    }
}
