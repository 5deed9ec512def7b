package com.fenrarix.client.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrarix.client.R
import com.fenrarix.client.bean.DataBean
import com.fenrarix.client.util.click

/** Policy rows with a share button: a row opens its route, the button shares it. */
class SearchResultAdapter(context: Context) : BaseDataAdapter(context) {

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

    override fun createItemHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder =
            CardBinder.PolicyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_result, group, false))

    override fun bindItemHolder(holder: RecyclerView.ViewHolder, item: DataBean, position: Int) {
        super.bindItemHolder(holder, item, position)
        holder.itemView.findViewById<View>(R.id.iv_share).click { actionListener?.onShare(item) }
    }
}
