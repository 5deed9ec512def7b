/*
 * Lists DataBean items as policy rows with the header turned off. Each row is inflated from
 * item_policy and filled by CardBinder.bindPolicyItem together with routeListener.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenrarix.client.R
import com.fenrarix.client.bean.DataBean

open class BaseDataAdapter(context: Context) : BaseListAdapter<RecyclerView.ViewHolder, DataBean>(context) {

    // The header is hidden, so its holder only wraps the parent
    override fun createHeaderHolder(context: Context, group: ViewGroup?): RecyclerView.ViewHolder = CardBinder.PlainViewHolder(group!!)

    override fun bindHeaderHolder(holder: RecyclerView.ViewHolder) {
    }

    init {
        setShowHeader(false)
    }

    /** Opens a row's route (and the related items' routes). */
    var routeListener: CardBinder.OnRouteClickListener? = null

    override fun createItemHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder =
            CardBinder.PolicyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_policy, group, false))

    /**
     * routeListener is read at bind time, so rows bound before it is set get null.
     */
    override fun bindItemHolder(holder: RecyclerView.ViewHolder, item: DataBean, position: Int) {
        // The cast holds because createItemHolder always builds a PolicyViewHolder.
        CardBinder.bindPolicyItem(holder as CardBinder.PolicyViewHolder, context, item, routeListener)
    }
}
