/*
 * Shows each SelectCityBean's name in a 44dp text row built in code, with no layout file. A row
 * tap goes to a CityClickHandler that holds the bean, this adapter and the row's position.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.fenrarix.client.bean.SelectCityBean
import com.fenrarix.client.util.DensityUtil

/** A list of regions; a tap on one tells the listener. */
class CityAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnCitySelectedListener {
        fun onCitySelected(bean: SelectCityBean)
    }

    /**
     * Nullable, and the rows bind the same whether or not it is set.
     */
    var listener: OnCitySelectedListener? = null

    /**
     * Assigning a new list redraws every row at once.
     */
    var items: List<SelectCityBean> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                // Only the left side is padded, by 16dp; the text is centered vertically in the
                // row.
                setPadding(DensityUtil.dpToPx(16f), 0, 0, 0)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(44f))
            }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position]
        (holder.itemView as TextView).text = bean.name
        holder.itemView.setOnClickListener(CityClickHandler(bean, this, position))
    }
}
