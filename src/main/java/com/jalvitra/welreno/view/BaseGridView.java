/*
 * A GridView subclass that only declares the three standard view constructors, each handing its
 * arguments straight to GridView; it adds no behaviour of its own.
 */
package com.jalvitra.welreno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the share dialog (CustomShareDialog).
 */
public class BaseGridView extends GridView {

    public BaseGridView(Context context) {
        super(context);
    }

    public BaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
