/*
 * Lays rows out as one optional header, then the data items, then one optional footer, and maps
 * adapter positions to data indexes by the header count. Subclasses make and bind the header and
 * item rows, while the footer is a plain centered 40dp TextView built here. Every setter and data
 * change redraws the whole list.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrarix.client.util.DensityUtil

/**
 * A list of T with an optional header row above and, while load-more is enabled, a footer below: it
 * says "加载中..." until loadMoreEnd(), then "没有更多了", and again "加载中..." once the list is
 * filled anew from empty.
 */
abstract class BaseListAdapter<VH : RecyclerView.ViewHolder, T>(protected val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemClickListener

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_FOOTER = 2
    }

    /**
     * Nullable and settable from outside; every size read treats null as empty, and addData makes
     * a new list when it is null.
     */
    var data: MutableList<T>? = mutableListOf()

    /**
     * Header and footer are both on by default until turned off.
     */
    private var showHeader = true
    private var showFooter = true
    private var loadMoreEnabled = true
    private var loadMoreEnd = false

    abstract fun createHeaderHolder(context: Context, group: ViewGroup?): VH

    abstract fun bindHeaderHolder(holder: VH)

    /** A list that shows its items overrides these two; a header-only list keeps the empty rows. */
    open fun createItemHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(View(context)) {}

    open fun bindItemHolder(holder: RecyclerView.ViewHolder, item: T, position: Int) {}

    fun setShowHeader(show: Boolean) {
        showHeader = show
        notifyDataSetChanged()
    }

    fun setShowFooter(show: Boolean) {
        showFooter = show
        notifyDataSetChanged()
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
        notifyDataSetChanged()
    }

    fun addData(list: MutableList<T>) {
        // The end flag resets only when adding to an empty or null list, as after clear(), so
        // appending to a filled list keeps 没有更多了.
        if (data.isNullOrEmpty()) loadMoreEnd = false
        if (data == null) data = mutableListOf()
        data?.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        data?.clear()
        notifyDataSetChanged()
    }

    fun loadMoreEnd() {
        loadMoreEnd = true
        notifyDataSetChanged()
    }

    private fun headerCount() = if (showHeader) 1 else 0

    /**
     * The footer needs all three: showFooter, load-more enabled and at least one item, so an empty
     * list shows no footer.
     */
    private fun footerCount() = if (showFooter && loadMoreEnabled && (data?.size ?: 0) > 0) 1 else 0

    override fun getItemCount() = headerCount() + (data?.size ?: 0) + footerCount()

    /**
     * With a header and 3 items, positions 0 to 4 give header, item, item, item, footer; every
     * position past the items counts as footer.
     */
    override fun getItemViewType(position: Int) = when {
        position < headerCount() -> TYPE_HEADER
        position >= headerCount() + (data?.size ?: 0) -> TYPE_FOOTER
        else -> TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_HEADER -> createHeaderHolder(context, parent)
        TYPE_FOOTER -> object : RecyclerView.ViewHolder(TextView(context).apply {
            gravity = Gravity.CENTER
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(40f))
        }) {}
        else -> createItemHolder(context, parent)
    }

    /**
     * The VH cast is not checked at runtime; it holds because header rows always come from
     * createHeaderHolder.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Item rows shift back by the header count, so position 1 reads data[0] when a header
        // shows.
        when (getItemViewType(position)) {
            TYPE_HEADER -> bindHeaderHolder(holder as VH)
            TYPE_FOOTER -> (holder.itemView as TextView).text = if (loadMoreEnd) "没有更多了" else "加载中..."
            else -> bindItemHolder(holder, data!![position - headerCount()], position)
        }
    }
}
