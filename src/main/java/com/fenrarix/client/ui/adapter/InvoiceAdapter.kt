/*
 * Binds Trade rows into a selectable invoice list on top of BaseOrderAdapter. Each row shows a
 * check icon, trade date, name and fee. Tapping a row flips that Trade's selected flag in place,
 * rebinds only that row, then runs the constructor's block so the owner can react to the new
 * selection.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fenrarix.client.R
import com.fenrarix.client.bean.Trade
import com.fenrarix.client.util.setClickListener

class InvoiceAdapter(context: Context, private val block: () -> Unit): BaseOrderAdapter(context) {

    /**
     * The casts assume every holder is an InvoiceViewHolder and every item a Trade. Any other type
     * throws here.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        holder as InvoiceViewHolder
        val item = items[position] as Trade
        // 对勾
        if (item.selected) {
            holder.selectIcon.setImageResource(R.drawable.invoice_item_select)
        } else {
            holder.selectIcon.setImageResource(R.drawable.invoice_item_unselect)
        }
        holder.dateView.text=item.tardeDate
        holder.titleView.text=item.tradeName
        holder.moneyView.text=formatFee(item.tradeFee)
        // Selection lives on the Trade itself, so it survives scrolling and rebinding. block()
        // runs after the flag flips, so the owner already sees the new value.
        holder.itemView.setClickListener {
            item.selected = !item.selected
            notifyItemChanged(position)
            block()
        }
    }

    /**
     * Appends the 元 unit and styles only the numeric part, 1.5 times larger and bold. For example
     * "12.50" becomes "12.50元" with both spans over indexes 0 to 5, so the unit stays plain.
     */
    private fun formatFee(price:String):SpannableString{
        val str:String = "${price}元"
        val spanString = SpannableString(str)
        spanString.setSpan(RelativeSizeSpan(1.5f), 0, price.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanString.setSpan(StyleSpan(Typeface.BOLD), 0, price.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spanString
    }

    /**
     * Passing the parent with attachToRoot false keeps the XML layout params while leaving
     * attachment to RecyclerView.
     */
    override fun inflateViewHolder(context: Context, group: ViewGroup): InvoiceViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_invocie, group, false)
        return InvoiceViewHolder(v)
    }

    class InvoiceViewHolder(itemView:View): RecyclerView.ViewHolder(itemView) {
        val selectIcon: ImageView = itemView.findViewById(R.id.iv_select)
        val dateView: TextView = itemView.findViewById(R.id.tv_time)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val moneyView: TextView = itemView.findViewById(R.id.tv_money)
    }
}
