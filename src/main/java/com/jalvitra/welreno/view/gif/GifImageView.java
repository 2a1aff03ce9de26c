/*
 * Decodes GIF bytes into a Movie and draws the frame for the elapsed time, stretched to the view's
 * size. While animating, each onDraw schedules the next one, so the loop keeps going until
 * stopAnimation. Without a usable movie, the normal ImageView drawing is used.
 */
package com.jalvitra.welreno.view.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows a GIF given as bytes, stretched over the view: startAnimation() plays it
 * in a loop, stopAnimation() holds the current frame.
 */
public class GifImageView extends ImageView {

    private Movie movie;
    private long startTime;
    private boolean animating;

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBytes(byte[] bytes) {
        // bytes must not be null. decodeByteArray returns null for data it cannot decode, and
        // onDraw then falls back to ImageView.
        movie = Movie.decodeByteArray(bytes, 0, bytes.length);
        invalidate();
    }

    public void startAnimation() {
        animating = true;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopAnimation() {
        // The movie time is no longer advanced, so later draws show the last frame set.
        animating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        if (animating && movie.duration() > 0) {
            // The elapsed time modulo the duration loops playback. With a duration of 1000 and
            // 2500 ms elapsed, the frame shown is the one at 500.
            movie.setTime((int) ((SystemClock.uptimeMillis() - startTime) % movie.duration()));
        }
        canvas.save();
        // Width and height are scaled separately, so the GIF's aspect ratio is not kept.
        canvas.scale(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (animating) {
            postInvalidateOnAnimation();
        }
    }
}
