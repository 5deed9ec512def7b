/*
 * Binds PolicyBean rows from the item_policy layout and reports each row tap with its route and
 * the fixed event name policy_recommend_click.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenrarix.client.R
import com.fenrarix.client.bean.PolicyBean
import kotlinx.android.synthetic.main.item_policy.view.*

/** The recommended policies below a policy's detail; a tap hands the row's route to the listener. */
class PolicyAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(url: String?, eventName: String)
    }

    // setData stores the caller's list itself, so later changes the caller makes to it show at the
    // next bind.
    private var data: MutableList<PolicyBean> = mutableListOf()
    private var listener: OnItemClickListener? = null

    fun setRecommendItemListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    // Does not notify, so the caller must call notifyDataSetChanged after it for the rows to
    // change.
    fun setData(data: MutableList<PolicyBean>) {
        this.data = data
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_policy, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = data[position]
        with(holder.itemView) {
            tv_title.text = bean.title
            // author and releaseDate may be null, which leaves those texts empty.
            tv_department.text = bean.author
            tv_time.text = bean.releaseDate
            // The listener is read at tap time, so one set after binding still gets the click.
            setOnClickListener { listener?.onItemClick(bean.route, "policy_recommend_click") }
        }
    }
}
