/*
 * Reserves a strip after each row in getItemOffsets and paints it in onDraw, so the two must agree
 * on side and size.
 */
package com.fenrarix.client.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/** A line of heightPx in the colour after each row (below it in a vertical list, right of it otherwise). */
class ItemDividerDecoration(ctx: Context, private val orientation: Int, private val heightPx: Int, color: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The strip goes below a row in a vertical list and to its right otherwise, so any
        // orientation value other than VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, heightPx) else outRect.set(0, 0, heightPx, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Every attached child gets a line, the last row included. For example, heightPx 2 and a
        // child bottom of 100 fill y from 100 to 102.
        for (i in 0 until parent.childCount) {
            val v = parent.getChildAt(i)
            if (orientation == LinearLayoutManager.VERTICAL) {
                c.drawRect(v.left.toFloat(), v.bottom.toFloat(), v.right.toFloat(), (v.bottom + heightPx).toFloat(), paint)
            } else {
                c.drawRect(v.right.toFloat(), v.top.toFloat(), (v.right + heightPx).toFloat(), v.bottom.toFloat(), paint)
            }
        }
    }
}
