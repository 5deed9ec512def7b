/*
 * Lists company names from a fixed list and marks the one equal to the current company with a
 * check icon and a highlight color. Tapping a row reports its name to the optional listener; the
 * adapter does not change the selection or redraw on its own.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fenrarix.client.R
import com.fenrarix.client.ui.base.ViewsUtils
import com.fenrarix.client.util.bindClick

class CompanySelectAdapter(private val context: Context, private val company: String, private val datas: List<String>) : RecyclerView.Adapter<CompanySelectAdapter.CompanyViewHolder>() {
    var listener: OnCompanySelectListener? = null
    override fun onCreateViewHolder(p0: ViewGroup?, p1: Int): CompanyViewHolder = CompanyViewHolder(LayoutInflater
            .from(context).inflate(R.layout.item_invoice_company, p0, false))

    override fun getItemCount(): Int = datas.size

    override fun onBindViewHolder(p0: CompanyViewHolder?, p1: Int) {
        if (p0 == null) return
        val data = datas[p1]
        p0.itemView.findViewById<TextView>(R.id.tv_corp).text = data
            // Both branches set the icon and the color, because a recycled holder may still show
            // the previous row's selected state. INVISIBLE rather than GONE keeps the icon's
            // space, so names stay aligned.
            if (TextUtils.equals(data, company)) {
                ViewsUtils.setVisibility(View.VISIBLE, p0.itemView.findViewById<ImageView>(R.id.iv_select))
                p0.itemView.findViewById<TextView>(R.id.tv_corp).setTextColor(Color.parseColor("#FF28B18A"))
            }else{
                ViewsUtils.setVisibility(View.INVISIBLE, p0.itemView.findViewById<ImageView>(R.id.iv_select))
                p0.itemView.findViewById<TextView>(R.id.tv_corp).setTextColor(Color.parseColor("#333333"))
            }

        // The closure captures this row's name, so the listener gets the text that is shown.
        p0.itemView.bindClick {
            listener?.onCompanySelected(data)
        }
    }

    class CompanyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnCompanySelectListener {
        fun onCompanySelected(company: String)
    }
}
