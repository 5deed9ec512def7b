/*
 * Keeps its items as untyped Any, leaves creating and binding rows to subclasses, and hands the
 * item of a tapped row to the ItemCallback.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.fenrarix.client.util.click

/** A plain list of items; a tap on a row hands its item to the callBack. */
abstract class BaseOrderAdapter(private val context: Context, private val callBack: ItemCallback<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemCallback<T> {
        fun onItemClick(t: T)
    }

    /**
     * Replaced only through setData, which also redraws all rows.
     */
    var items: List<Any> = listOf()
        private set

    abstract fun bindItem(holder: RecyclerView.ViewHolder, position: Int)

    abstract fun inflateViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder

    fun setData(list: List<Any>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = inflateViewHolder(context, parent)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder, position)
        // The callback's T is not checked against the items, so the caller must give a callback
        // whose T matches what setData holds.
        holder.itemView.click { (callBack as ItemCallback<Any>).onItemClick(items[position]) }
    }
}
