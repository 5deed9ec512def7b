package com.fenrarix.client.ui.adapter

import android.content.Context
import com.fenrarix.client.bean.DataBean

/** Policy rows with a share button: a row opens its route, the button shares it. */
class SearchResultAdapter(context: Context) : ShareDataAdapter(context) {

    interface OnItemActionListener {
        fun onShare(data: DataBean)
        fun onScheme(scheme: String)
    }

    private var actionListener: OnItemActionListener? = null

    fun setOnItemActionListener(listener: OnItemActionListener) {
        actionListener = listener
        routeListener = object : CardBinder.OnRouteClickListener {
            override fun onRouteClick(route: String) = listener.onScheme(route)
        }
    }

    override fun onShare(item: DataBean) {
        actionListener?.onShare(item)
    }
}
