/*
 * Clips drawing to a rounded rectangle, rebuilt on every draw so it follows the current size.
 */
package com.fenrarix.client.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

/** An ImageView with rounded corners. */
class RoundAngleImageView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    private val clip = Path()
    /**
     * A 6 dp corner radius converted to pixels, for example 18 at density 3, fixed when the view
     * is created.
     */
    private val radius = 6 * context.resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        clip.reset()
        clip.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
