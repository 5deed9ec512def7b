/*
 * Adapts a list of industry names to tag chips; each chip shows one name and reports a tap to the
 * required callback.
 */
package com.fenrarix.client.ui.adapter

import android.view.View
import android.widget.TextView
import com.fenrarix.client.R
import com.fenrarix.client.util.bindClick

class IndustryChipAdapter(inds: List<String>, val callBack: OnIndustrySelectListener) : TagAdapter<String>(inds) {
    override fun createViewHolder(position: Int) = object : TagViewHolder<String> {
        // Set in initView; if that has not run yet, the safe calls in bindData leave the chip
        // empty and without a click.
        private var label: TextView? = null
        override fun getLayoutId(): Int = R.layout.item_choose_ind

        override fun bindData(data: String, position: Int) {
            label?.text = data
            label?.bindClick {
                callBack.onIndustrySelected(data)
            }
        }

        override fun initView(view: View) {
            label = view.findViewById(R.id.tv_item)
        }
    }

    override fun getWeight(item: String): Int = 1

    interface OnIndustrySelectListener {
        fun onIndustrySelected(industry: String)
    }
}
