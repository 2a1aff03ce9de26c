/*
 * Turns touches into a pattern and draws it. Each touch position goes through touch(), which finds
 * the dot under the finger with dotAt() and appends it to selected. onDraw() then paints from that
 * shared state (selected, error and the finger position): lines between the chosen dots, a line
 * out to the finger, and the dots themselves. ACTION_DOWN resets the state, and ACTION_UP reports
 * the drawing. The grid is a centred square whose size comes from the smaller side of the view.
 */
package com.welreno.user.safePrivate

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The 3 x 3 dots a hand (gesture) password is drawn on. Dots are numbered 0..8 row by row; a
 * finished drawing is handed to [onPatternDone] as the numbers of the touched dots in order
 * (e.g. "0125"). [showError] colours the last drawing red; [clearPattern] wipes it.
 */
class HandPassView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** Called with the drawn pattern when the finger is lifted. */
    var onPatternDone: ((String) -> Unit)? = null

    /**
     * Dot numbers in the order they were touched. Each dot appears at most once, because touch()
     * skips dots already in the list.
     */
    private val selected = ArrayList<Int>()
    private var error = false
    /**
     * A negative fingerX means no finger is down, and onDraw() then draws no line to the finger.
     * Only fingerX is reset, not fingerY.
     */
    private var fingerX = -1f
    private var fingerY = -1f

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFCCCCCC.toInt() }
    private val onPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF49D281.toInt() }
    private val errorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFE84C3D.toInt() }
    /**
     * The colour is only a start value: onDraw() sets it to match the dots on every pass.
     */
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 8f; color = 0xFF49D281.toInt() }

    /**
     * The grid is square and centred. For example, in a 900 x 1200 view the cell is 300, so
     * centreX(4) is 0 + 300 * 1.5 = 450 and centreY(4) is (1200 - 900) / 2 + 450 = 600.
     */
    private fun cell(): Float = Math.min(width, height) / 3f
    private fun centerX(i: Int): Float = (width - cell() * 3) / 2 + cell() * (i % 3 + 0.5f)
    private fun centerY(i: Int): Float = (height - cell() * 3) / 2 + cell() * (i / 3 + 0.5f)
    /**
     * A dot's radius is a sixth of the cell, for example 50 for a cell of 300.
     */
    private fun radius(): Float = cell() / 6

    /** The dot under a point, or -1. */
    private fun dotAt(x: Float, y: Float): Int {
        for (i in 0..8) {
            val dx = x - centerX(i)
            val dy = y - centerY(i)
            // The touch area is twice the drawn radius, and squared distances are compared so no
            // square root is needed. With cell 300 the touch area is 100, against 300 between
            // centres, so the areas never overlap.
            if (dx * dx + dy * dy <= (radius() * 2) * (radius() * 2)) return i
        }
        return -1
    }

    /**
     * The height follows the width unless the height spec forces a size, so the view is square
     * where the parent allows it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(w, resolveSize(w, heightMeasureSpec))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // A new stroke wipes the last drawing and its red error colour.
            MotionEvent.ACTION_DOWN -> {
                selected.clear()
                error = false
                touch(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> touch(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                fingerX = -1f
                invalidate()
                // A stroke that touched no dot reports nothing. The drawing stays on screen until
                // the next touch or clearPattern(), so the caller can still colour it with
                // showError().
                if (selected.isNotEmpty()) onPatternDone?.invoke(selected.joinToString(""))
            }
            MotionEvent.ACTION_CANCEL -> clearPattern()
        }
        // Claiming every event keeps MOVE and UP coming to this view.
        return true
    }

    private fun touch(x: Float, y: Float) {
        fingerX = x
        fingerY = y
        val dot = dotAt(x, y)
        // Only the point under the finger is tested, so a dot joins only when a touch event lands
        // inside its touch area.
        if (dot >= 0 && !selected.contains(dot)) selected.add(dot)
        invalidate()
    }

    fun showError() {
        error = true
        invalidate()
    }

    fun clearPattern() {
        selected.clear()
        error = false
        fingerX = -1f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val on = if (error) errorPaint else onPaint
        // The lines take the dots' colour, which turns red after showError().
        linePaint.color = on.color
        for (k in 1 until selected.size) {
            canvas.drawLine(centerX(selected[k - 1]), centerY(selected[k - 1]), centerX(selected[k]), centerY(selected[k]), linePaint)
        }
        // Draws a line from the last dot to the finger while the finger is down.
        if (selected.isNotEmpty() && fingerX >= 0) {
            canvas.drawLine(centerX(selected.last()), centerY(selected.last()), fingerX, fingerY, linePaint)
        }
        for (i in 0..8) {
            // The dots are drawn after the lines, so they cover the line ends.
            canvas.drawCircle(centerX(i), centerY(i), radius(), if (selected.contains(i)) on else dotPaint)
        }
    }
}
