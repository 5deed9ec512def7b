/*
 * Shows checkable names grouped by letter and caps how many can be checked at once. The checked
 * state lives in each Item, so callers read the choice back from items. setLimit and setTitle only
 * shape the cap and its toast; neither redraws the list.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import com.fenrarix.client.R

/**
 * Names sorted under their letters (the letter shows above the first of each group); a tap checks
 * or unchecks one, at most limit checked at a time.
 */
class AddConcernAdapter(private val context: Context) : RecyclerView.Adapter<AddConcernAdapter.Holder>() {

    /**
     * isChecked is what the checkbox shows; every bind copies it onto the view.
     */
    class Item(val letter: String, val id: Int, val name: String, var isChecked: Boolean)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvLetter: TextView = view.findViewById(R.id.tv_letter)
        val cbName: CheckBox = view.findViewById(R.id.cb_name)
    }

    var items: List<Item> = listOf()
        private set
    private var limit = 0
    private var title = ""

    fun setData(list: List<Item>) {
        // sortedBy is stable, so names keep their given order within a letter, and rows with equal
        // letters sit next to each other as the letter header needs.
        items = list.sortedBy { it.letter }
        notifyDataSetChanged()
    }

    fun setLimit(limit: Int) {
        this.limit = limit
    }

    fun setTitle(title: String) {
        this.title = title
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(context).inflate(R.layout.item_add_concern, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.tvLetter.text = item.letter
        // A letter shows only on the first row of its run: letters A, A, B show at positions 0 and
        // 2.
        holder.tvLetter.visibility = if (position == 0 || items[position - 1].letter != item.letter) View.VISIBLE else View.GONE
        holder.cbName.text = item.name
        holder.cbName.isChecked = item.isChecked
        holder.cbName.setOnClickListener {
            // Checking is refused once limit items are checked, while unchecking is always
            // allowed; with the default limit 0, nothing can be checked at all.
            if (!item.isChecked && items.count { it.isChecked } >= limit) {
                Toast.makeText(context, "最多选择${limit}个$title", Toast.LENGTH_SHORT).show()
            } else {
                item.isChecked = !item.isChecked
            }
            // The click has already flipped the checkbox, so rebinding the row puts it back to the
            // item's state when the cap refused the change.
            notifyItemChanged(position)
        }
    }
}
