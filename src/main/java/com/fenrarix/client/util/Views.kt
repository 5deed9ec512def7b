/*
 * A click shorthand, and a dp-to-pixel conversion using the system density, rounded to the nearest
 * pixel.
 */
package com.fenrarix.client.util

import android.content.res.Resources
import android.view.View

fun View.click(block: () -> Unit) {
    setOnClickListener { block() }
}

object DensityUtil {
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
