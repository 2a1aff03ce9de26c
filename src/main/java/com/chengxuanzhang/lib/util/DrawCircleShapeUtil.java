package com.chengxuanzhang.lib.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback of a row: while a finger is down, a translucent circle grows from where it
 * touched until it covers the row; it goes away when the finger lifts or leaves.
 */
public class DrawCircleShapeUtil {
    private static final long GROW_MS = 300;

    private final View view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean pressed;
    private float x, y;
    private long downAt;

    public DrawCircleShapeUtil(View view) {
        this.view = view;
        paint.setColor(0x22000000);
        view.setWillNotDraw(false);
    }

    /** Follows the touch; true while the gesture goes on (the row keeps getting its events). */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                x = event.getX();
                y = event.getY();
                downAt = event.getEventTime();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getX() < 0 || event.getY() < 0 || event.getX() > view.getWidth() || event.getY() > view.getHeight()) {
                    pressed = false;
                }
                break;
            default:
                pressed = false;
                break;
        }
        view.invalidate();
        return true;
    }

    public void onDraw(Canvas canvas) {
        if (!pressed) {
            return;
        }
        float full = (float) Math.hypot(Math.max(x, view.getWidth() - x), Math.max(y, view.getHeight() - y));
        float grown = Math.min(1f, (android.os.SystemClock.uptimeMillis() - downAt) / (float) GROW_MS);
        canvas.drawCircle(x, y, full * grown, paint);
        if (grown < 1f) {
            view.postInvalidateOnAnimation();
        }
    }
}
