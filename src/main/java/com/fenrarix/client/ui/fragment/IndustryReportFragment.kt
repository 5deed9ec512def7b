/*
 * Lists the sub-industries of one industry, whose id newInstance stores in the fragment arguments.
 * It extends LazyLoadFragment, and its loadData asks the presenter for the list. The presenter
 * answers through showSmallInds, which toggles the empty view and installs a fresh adapter.
 */
package com.fenrarix.client.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.fenrarix.client.R
import com.fenrarix.client.bean.SmallInd
import com.fenrarix.client.ui.adapter.SmallIndAdapter
import com.fenrarix.client.ui.adapter.setVisible
import com.fenrarix.client.ui.contract.SmallIndContract
import kotlinx.android.synthetic.main.fragment_report_ind.*

class IndustryReportFragment : LazyLoadFragment<SmallIndContract.Presenter, SmallIndContract.View>(), SmallIndContract.View {

    // Read lazily on first use and then cached, under the same key that newInstance writes.
    val indId by lazy { arguments.getLong("") }

    companion object {
        fun newInstance(id: Long): IndustryReportFragment {
            val bundle = Bundle()
            bundle.putLong("", id)

            val fragment = IndustryReportFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun createPresenter(): SmallIndContract.Presenter {
        return SmallIndContract.Presenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_report_ind
    }

    override fun onInitialize() {
    }

    // The Long id is narrowed to Int here, so an id outside Int range would wrap around.
    override fun loadData() {
        (presenter as SmallIndContract.Presenter).loadSmallInds(indId.toInt())
    }

    override fun showSmallInds(inds: List<SmallInd>) {
        // The empty view shows only for an empty list, but the list still gets an adapter either
        // way.
        emptyView.setVisible(inds.isEmpty())
        val adapter = SmallIndAdapter(inds)
        rv_content.layoutManager = LinearLayoutManager(activity)
        rv_content.adapter = adapter
    }
}
