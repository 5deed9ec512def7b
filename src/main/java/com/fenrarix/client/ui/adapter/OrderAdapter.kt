/*
 * Binds order rows from BaseOrderAdapter's data, showing product title, title, status and price
 * and the cancel and pay actions. Each row's clicks are passed, with that row's order or its
 * route, to the OrderListener in listener. With no listener set, clicks do nothing.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fenrarix.client.R
import com.fenrarix.client.bean.Order
import com.fenrarix.client.util.onClick

class OrderAdapter(context: Context) : BaseOrderAdapter(context) {
    var listener: OrderListener? = null

    override fun createItemHolder(context: Context, group: ViewGroup?): RecyclerView.ViewHolder = createHolder(context, group)

    override fun bindItemHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as OrderViewHolder, position)
    }

    fun createHolder(context: Context, group: ViewGroup?): OrderViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_order, group, false)
        return OrderViewHolder(view)
    }

    fun bindHolder(holder: OrderViewHolder, position: Int) {
        // The data list is cast per item, so it must hold only Order objects.
        val order = getData()[position] as Order
        holder.typeView.text = order.productTitle
        holder.titleView.text = order.title
        holder.statusView.text = order.statusTxt
        // Only the one status text listed below gets the color_fe resource; every other status
        // uses the fixed ARGB color.
        when (order.statusTxt) {
            "待支付" -> holder.statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_fe))
            else -> holder.statusView.setTextColor(Color.parseColor("#FF6ABB46"))
        }
        // Prefixes the fee with the yen sign, so a fee of 12.5 shows as ¥12.5.
        holder.priceView.text = "\u00A5${order.fee}"
        // The action row shows if either action is allowed, and it is removed with no gap when
        // neither is.
        holder.actionLayout.setVisible(order.isCancel or order.isPay)
        holder.cancelView.setVisible(order.isCancel)
        holder.payView.setVisible(order.isPay)

        // Handlers are attached on every bind and capture this row's order, so a recycled holder
        // reports the order it now shows.
        holder.cancelView.onClick {
            listener?.onCancel(order)
        }

        holder.payView.onClick {
            listener?.onPay(order)
        }

        holder.itemView.onClick {
            listener?.onRoute(order.route)
        }
    }

    class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeView: TextView = itemView.findViewById(R.id.tv_type)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val statusView: TextView = itemView.findViewById(R.id.tv_status)
        val priceView: TextView = itemView.findViewById(R.id.tv_price)
        val actionLayout: LinearLayout = itemView.findViewById(R.id.ll_action)
        val cancelView: TextView = itemView.findViewById(R.id.tv_cancel_order)
        val payView: TextView = itemView.findViewById(R.id.tv_pay)
    }

    interface OrderListener {
        fun onCancel(order: Order)

        fun onPay(order: Order)

        fun onRoute(route: String)
    }
}
