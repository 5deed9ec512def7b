/*
 * getSize and draw work from the same measurements, so the badge fits the room reserved for it.
 */
package com.fenrarix.client.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/** Draws its text in white on a red rounded badge (the "置顶" mark of a pinned title). */
class TopBadgeSpan : ReplacementSpan() {

    /**
     * Reserves the text width plus one textSize: half of that widens the badge and the rest is a
     * gap after it. For example, size 40 and width 80 give 120.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
            (paint.measureText(text, start, end) + paint.textSize).toInt()

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val color = paint.color
        val width = paint.measureText(text, start, end)
        paint.color = Color.parseColor("#FFF04864")
        canvas.drawRoundRect(RectF(x, top.toFloat(), x + width + paint.textSize / 2, bottom.toFloat()), 6f, 6f, paint)
        paint.color = Color.WHITE
        canvas.drawText(text, start, end, x + paint.textSize / 4, y.toFloat(), paint)
        // The paint is shared with the surrounding text, so its colour is put back.
        paint.color = color
    }
}
