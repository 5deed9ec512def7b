/*
 * Hands share taps and route taps from policy rows to one listener.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import com.fenrarix.client.bean.DataBean

/** Policy rows with a share button. */
class RecordAdapter(context: Context) : ShareDataAdapter(context) {

    interface OnItemClickListener {
        fun onShare(data: DataBean)
        fun onScheme(scheme: String)
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
        // Route taps come through routeListener and share taps through onShare; both end at the
        // same listener.
        routeListener = object : CardBinder.OnRouteClickListener {
            override fun onRouteClick(route: String) = listener.onScheme(route)
        }
    }

    override fun onShare(item: DataBean) {
        listener?.onShare(item)
    }
}
