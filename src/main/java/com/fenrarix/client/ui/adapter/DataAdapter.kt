/*
 * List adapter over DataBean items whose header holder just wraps the parent group, which must be
 * non-null or group!! throws; DataItemCallback adds nothing to ItemClickListener.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.fenrarix.client.bean.DataBean

class DataAdapter(context: Context) : BaseListAdapter<RecyclerView.ViewHolder, DataBean>(context) {
    interface DataItemCallback : BaseListAdapter.ItemClickListener

    override fun createHeaderHolder(context: Context, group: ViewGroup?): RecyclerView.ViewHolder = CardBinder.PlainViewHolder(group!!)

    override fun bindHeaderHolder(holder: RecyclerView.ViewHolder) {
    }

}
