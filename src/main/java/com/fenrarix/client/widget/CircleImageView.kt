/*
 * Clips drawing to a circle centred in the view.
 */
package com.fenrarix.client.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/** An ImageView drawn inside the largest circle that fits it. */
class CircleImageView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    private val clip = Path()

    override fun onDraw(canvas: Canvas) {
        clip.reset()
        // For example, a 200 by 100 view gets centre (100, 50) and radius 50, so the longer side
        // is cropped.
        clip.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW)
        // save and restore keep the clip from outliving this draw.
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
