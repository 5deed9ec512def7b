/*
 * Shows scanned titles and their times in item_scan rows; addData only appends.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrarix.client.R
import com.fenrarix.client.bean.ScanListItem

class ScanListAdapter(private val context: Context) : RecyclerView.Adapter<ScanListAdapter.ScanViewHolder>() {

    /**
     * Owned by the adapter; it only grows, since nothing here removes items.
     */
    private val items = mutableListOf<ScanListItem>()

    fun addData(list: List<ScanListItem>) {
        // Appending redraws every row, not only the new ones.
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ScanViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scan, parent, false))

    override fun onBindViewHolder(holder: ScanViewHolder, position: Int) {
        holder.title.text = items[position].title
        holder.time.text = items[position].scanDate
    }

    class ScanViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_title)
        val time: TextView = view.findViewById(R.id.tv_time)
    }
}
