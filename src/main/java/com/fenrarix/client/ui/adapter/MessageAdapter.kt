/*
 * Shows Message items as rows of title, summary and date through BaseOrderAdapter. The
 * ItemCallback is handed straight to the base class.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrarix.client.R
import com.fenrarix.client.bean.Message

class MessageAdapter(context: Context, callBack: BaseOrderAdapter.ItemCallback<Message>): BaseOrderAdapter(context, callBack) {

    /**
     * Binding only sets the three text views. This class registers no click listener of its own,
     * and a non-Message item or a different holder type makes the casts throw.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MessageViewHolder
        val item = items[position] as Message
        holder.titleView.text=item.title
        holder.contentView.text=item.summary
        holder.timeView.text=item.msgDate
    }

    override fun inflateViewHolder(context: Context, group: ViewGroup): MessageViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_message, group, false)
        return MessageViewHolder(v)
    }

    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tv_title)
        val contentView: TextView = view.findViewById(R.id.tv_content)
        val timeView: TextView = view.findViewById(R.id.tv_time)
    }
}
