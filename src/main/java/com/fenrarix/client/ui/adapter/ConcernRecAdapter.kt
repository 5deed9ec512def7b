package com.fenrarix.client.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.fenrarix.client.bean.DataBean
import com.fenrarix.client.util.click

/** Policy rows with a share button; a row and its share button go to the callback. */
class ConcernRecAdapter(context: Context, private val cb: Callback) : ShareDataAdapter(context) {

    interface Callback {
        fun onItemClick(t: DataBean)
        fun onShareClick(data: DataBean)
    }

    override fun bindItemHolder(holder: RecyclerView.ViewHolder, item: DataBean, position: Int) {
        super.bindItemHolder(holder, item, position)
        holder.itemView.click { cb.onItemClick(item) }
    }

    override fun onShare(item: DataBean) {
        cb.onShareClick(item)
    }
}
