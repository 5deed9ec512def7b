/*
 * Gives policy rows the item_share_policy layout and sends each row's tv_share tap to onShare,
 * which subclasses implement.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrarix.client.R
import com.fenrarix.client.bean.DataBean
import com.fenrarix.client.util.click

/** Policy rows with a share button under each. */
abstract class ShareDataAdapter(context: Context) : BaseDataAdapter(context) {

    abstract fun onShare(item: DataBean)

    override fun createItemHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder =
            CardBinder.PolicyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share_policy, group, false))

    override fun bindItemHolder(holder: RecyclerView.ViewHolder, item: DataBean, position: Int) {
        // The parent binds the row first, then the share click is set on tv_share, which this
        // layout must contain for findViewById to find it.
        super.bindItemHolder(holder, item, position)
        holder.itemView.findViewById<View>(R.id.tv_share).click { onShare(item) }
    }
}
