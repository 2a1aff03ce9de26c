/*
 * Clips the image to the largest circle centred in the view, then strokes a white ring of 2 dp on
 * that circle's edge. The clip path is rebuilt on each draw from the current size, so it follows
 * any resize.
 */
package com.welreno.ydlcommon.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image shown in a circle with a white border (the user's head on the mine page).
 */
public class BorderCircleImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BorderCircleImageView(Context context) {
        this(context, null);
    }

    public BorderCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(0xFFFFFFFF);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a 100 x 60 px view gets a circle of radius 30
        // centred at (50, 30) and both sides beyond it are cut off.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        // The save and restore limit the clip to the image's own drawing; the ring is drawn after
        // the restore, so it is not clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // A stroke is centred on its path, so pulling the radius in by half the width keeps the
        // whole ring inside the image circle: at density 2 the width is 4 px and the ring's radius
        // is r - 2.
        canvas.drawCircle(cx, cy, r - border.getStrokeWidth() / 2, border);
    }
}
